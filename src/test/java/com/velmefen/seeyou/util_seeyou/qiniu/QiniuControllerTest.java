/*
 * Uploads a small file through QiniuController.uploadPic to StandInBackend and checks the outcome
 * and the retry queue. With "up-token" registered among the store's tokens, the upload returns its
 * key and a local copy can be found for its URL. With the token removed, the upload reports an
 * Exception, the file is queued in UploadPic_DataBase, and getPicLocalUrl hands the URL back
 * unchanged. upload polls the main looper until a callback fills its box.
 */
package com.velmefen.seeyou.util_seeyou.qiniu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.velmefen.fitness.AppFlow;
import com.velmefen.seeyou.util_seeyou.qiniu.auth.JSONObjectRet;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInBackend;

/** Picture upload to the store (up.qiniu.com: the stand-in backend through stubs/hosts) and its retry queue. */
@RunWith(RobolectricTestRunner.class)
public class QiniuControllerTest {

    /**
     * Static because the callback sits in a static helper; it is OR-ed on each progress call and
     * becomes true if any call comes off the main looper.
     */
    private static boolean progressOffTheMainThread;

    private static Object[] upload(QiniuController qc, String path, String key) throws Exception {
        // A one-element array lets the anonymous callback store its result, a JSONObject on
        // success or an Exception on failure.
        final Object[] box = new Object[1];
        qc.uploadPic(path, key, "up-token", null, new JSONObjectRet() {
            public void onSuccess(JSONObject obj) { box[0] = obj; }
            public void onFailure(Exception ex) { box[0] = ex; }
            public void onProcess(long current, long total) { progressOffTheMainThread |= Looper.myLooper() != Looper.getMainLooper(); }
        });
        // At most 250 rounds of 20 ms, about 5 seconds, idling the main looper so callbacks posted
        // there run; the box stays null if none came.
        for (int i = 0; i < 250 && box[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return box;
    }

    @Test
    public void uploadKeepsALocalCopyAndAFailedOneStaysQueued() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The picture store accepts an upload only with a token the backend issued.
        StandInBackend.start();
        AppFlow.freshInstall();
        // Registering the token lets the first upload succeed; it is removed again before the
        // failing one.
        StandInBackend.store().tokens.put("up-token", 1);
        File src = new File(ctx.getCacheDir(), "pick.jpg");
        try (FileOutputStream fo = new FileOutputStream(src)) { fo.write("picture-bytes".getBytes("UTF-8")); }
        QiniuController qc = QiniuController.getInstance(ctx);

        Object[] done = upload(qc, src.getAbsolutePath(), "ok.jpg");
        assertEquals("ok.jpg", ((JSONObject) done[0]).getString("key"));
        assertFalse(progressOffTheMainThread); // the callbacks come on the main thread
        // For the uploaded key, the local path must name a file that exists.
        String local = qc.getPicLocalUrl("http://img.cdn.example/ok.jpg");
        assertTrue(new File(local).exists());

        StandInBackend.store().tokens.remove("up-token");
        assertTrue(upload(qc, src.getAbsolutePath(), "bad.jpg")[0] instanceof Exception);
        List<UnUploadPicModel> queued = new UploadPic_DataBase(ctx).getFileList();
        // Exactly one queued entry, the failed bad.jpg; the successful ok.jpg is not in the queue.
        assertEquals(1, queued.size());
        assertEquals("bad.jpg", queued.get(0).strFileName);
        // No local copy for a failed upload: the URL comes back as given.
        assertEquals("http://img.cdn.example/bad.jpg", qc.getPicLocalUrl("http://img.cdn.example/bad.jpg"));
    }
}
