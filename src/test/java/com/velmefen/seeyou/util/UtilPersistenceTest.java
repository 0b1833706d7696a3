/*
 * Runs the app's storage and threading helpers against the Robolectric application. It checks that
 * Use's first-start flag and Pref values are read back as written, and that FileUtil writes, reads
 * and deletes a serialized list by key. It also checks that CacheUtil empties the folder CacheDisc
 * returns, and that ThreadUtil runs a task off the main thread and delivers its result through the
 * main looper.
 */
package com.velmefen.seeyou.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.velmefen.fitness.util.CacheUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pref and FileUtil keep what they are given; the cache folder clears; background tasks report back. */
@RunWith(RobolectricTestRunner.class)
public class UtilPersistenceTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void prefKeepsFirstStartFlagAndValues() {
        // Reported as a first start before any flag has been written.
        assertTrue(Use.isFirstStart(ctx));
        Use.setFristStart(ctx, false);
        assertFalse(Use.isFirstStart(ctx));
        Pref.saveLong("timer_time", ctx, 42L);
        Pref.saveString("k", "v", ctx);
        assertEquals(42L, Pref.getLong("timer_time", ctx, 0));
        assertEquals("v", Pref.getString("k", ctx));
    }

    @Test
    public void fileUtilStoresObjectsAndCacheClears() throws Exception {
        ArrayList<String> list = new ArrayList<String>(Arrays.asList("a", "b"));
        FileUtil.saveObjectToLocal(ctx, list, "home_list_1");
        assertEquals(list, FileUtil.getObjectFromLocal(ctx, "home_list_1"));
        FileUtil.delLocalFile(ctx, "home_list_1");
        // After deletion the read gives null rather than throwing.
        assertNull(FileUtil.getObjectFromLocal(ctx, "home_list_1"));

        // The file is placed directly in the cache folder, which clearFileCache must then empty.
        File f = new File(CacheDisc.getCacheFile(ctx), "x.jpg");
        assertTrue(f.createNewFile());
        CacheUtil.clearFileCache(ctx);
        assertFalse(f.exists());
    }

    @Test
    public void backgroundTaskResultReachesMainThread() throws Exception {
        final CountDownLatch ran = new CountDownLatch(1);
        // The array lets the anonymous task write its result; null means onFinish has not run yet.
        final Object[] finished = new Object[1];
        ThreadUtil.addTaskForBacgroundNetwork(ctx, new ThreadUtil.ITasker() {
            public Object onExcute() {
                ran.countDown();
                return Thread.currentThread().getName();
            }

            public void onFinish(Object result) {
                finished[0] = result;
            }
        });
        // Waits up to 5 s for the background part alone.
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        // Polls up to 50 times at 20 ms, about 1 s in all, idling the main looper each time so the
        // posted onFinish can run.
        for (int i = 0; i < 50 && finished[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The result is the name of the thread that ran onExcute, so this prefix proves it ran on
        // one of ThreadUtil's pool threads.
        assertTrue(((String) finished[0]).startsWith("SeeyouAsyncTask #"));
    }
}
