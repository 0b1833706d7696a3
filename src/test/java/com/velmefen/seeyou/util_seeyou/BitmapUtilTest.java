/*
 * Checks BitmapUtil's address helpers and its background save. Sizes are read from a picture name
 * ending in _W_H or _WxH. Thumbnail addresses get a suffix only under the conditions shown. A
 * bitmap saved in the background reaches its callback on the main looper with the file path.
 */
package com.velmefen.seeyou.util_seeyou;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.velmefen.seeyou.util.CacheDisc;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sizes read from picture addresses, thumbnail addresses, and saving a bitmap for sharing. */
@RunWith(RobolectricTestRunner.class)
public class BitmapUtilTest {

    @Test
    public void readsSizesAndBuildsThumbnailsOnlyWhenSmaller() {
        Context ctx = RuntimeEnvironment.getApplication();
        String pic = "http://img.cdn.example/a/topic_800_600.jpg";
        // "topic_800_600.jpg" gives 800 and 600; a name with no sizes gives width 0.
        assertArrayEquals(new int[] {800, 600}, BitmapUtil.getWidthHeightByUrl(pic));
        assertEquals(0, BitmapUtil.getWidthByUrl("http://img.cdn.example/plain.jpg"));
        // This form reads "750x300", and returns null, not zeros, when the name holds no size.
        assertArrayEquals(new int[] {750, 300}, BitmapUtil.getTaeWidthHeightByUrl("http://img.cdn.example/i_1/banner_750x300.jpg"));
        assertNull(BitmapUtil.getTaeWidthHeightByUrl("http://img.cdn.example/banner.jpg"));

        // With 300 below the 800 passed, the "?imageView2/1/w/300/h/225" suffix is added; with 900
        // above it, the address comes back unchanged.
        assertEquals(pic + "?imageView2/1/w/300/h/225", BitmapUtil.getThumbUrl(ctx, pic, 300, 225, 800));
        assertEquals(pic, BitmapUtil.getThumbUrl(ctx, pic, 900, 675, 800));
        // "_200x200.jpg" is appended to the whole address, while a negative width returns the
        // address unchanged.
        assertEquals("http://img.cdn.example/b.jpg_200x200.jpg", BitmapUtil.getTeaThumbUrl(ctx, "http://img.cdn.example/b.jpg", 200, 200));
        assertEquals("http://img.cdn.example/b.jpg", BitmapUtil.getTeaThumbUrl(ctx, "http://img.cdn.example/b.jpg", -1, 200));
    }

    @Test
    public void savesABitmapIntoTheCacheFolder() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // box[0] takes the ok flag and box[1] the path; null means the callback has not run.
        final Object[] box = new Object[2];
        BitmapUtil.saveBitmap2FileInThread(ctx, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "temp-1",
                (ok, path) -> { box[0] = ok; box[1] = path; });
        // Polls up to 250 times at 20 ms, about 5 s, idling the main looper so the callback can
        // run.
        for (int i = 0; i < 250 && box[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Boolean.TRUE, box[0]);
        // The file is written into the cache folder under the given name, with no extension added.
        assertEquals(new File(CacheDisc.getCacheFile(ctx), "temp-1").getAbsolutePath(), box[1]);
        assertTrue(new File((String) box[1]).length() > 0);
    }
}
