/*
 * Runs ImageLoader.displayImage against a local HttpServer that serves one 8x6 PNG of a single
 * colour and answers 404 for a second path. setUp builds that PNG, starts the server, initialises
 * the ImageLoader singleton and clears its cache, so earlier downloads cannot answer a test's
 * request. display wraps each call so that the callback's result lands in a one-slot box. waitFor
 * polls that box while draining the main looper, so anything the loader posts there gets to run.
 * The tests then check the returned bitmap, the server's download count and which placeholder
 * resource the ImageView shows.
 */
package com.velmefen.seeyou.util_seeyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** Pictures over HTTP into the memory and disk caches, and the caller's placeholders. */
@RunWith(RobolectricTestRunner.class)

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {
    private HttpServer server;
    /**
     * Incremented on the server's dispatch thread and read on the test thread, hence atomic; it
     * counts only real downloads of /pic.png, never the 404 path.
     */
    private final AtomicInteger hits = new AtomicInteger();
    private String base;
    private Context ctx;
    /**
     * getIdentifier gives 0 for a name it cannot find, so a missing resource would make the
     * placeholder assertions compare against 0.
     */
    private int LOADING, FAILED, BG;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        // the app's placeholders, looked up by name (R is not compiled into the tests here)
        LOADING = ctx.getResources().getIdentifier("apk_quavolix_two", "drawable", ctx.getPackageName());
        FAILED = ctx.getResources().getIdentifier("apk_remind_noimage", "drawable", ctx.getPackageName());
        BG = ctx.getResources().getIdentifier("dynamic_image_bg", "color", ctx.getPackageName());
        // A width of 8 that differs from the height of 6 lets the test see that the picture was
        // not rescaled, and the single fill colour lets one pixel stand for the whole image.
        Bitmap bmp = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFF3366CC);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality argument, so the decoded pixel must equal
        // 0xFF3366CC exactly.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pic.png", ex -> {
            hits.incrementAndGet();
            // Announcing the exact length means the client reads a fixed-size body and the
            // connection is complete when the try-with-resources closes the stream.
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        });
        // A length of -1 sends no body, and close ends the exchange so the client sees the 404 at
        // once rather than waiting.
        server.createContext("/missing.png", ex -> { ex.sendResponseHeaders(404, -1); ex.close(); });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        ImageLoader.getInstance().init(ctx);
        // Must follow init; hits needs no reset, because JUnit builds a new test instance, and so
        // a new counter, for every test.
        ImageLoader.getInstance().clearCache();
    }

    @After
    public void tearDown() {
        // Delay 0 stops the server immediately and frees its port for the next test's setUp.
        server.stop(0);
    }

    private static int shownRes(ImageView iv) {
        // Reads ImageView's private field for the resource id it was last given, so the assertions
        // hold only if placeholders are set by resource id; unboxing throws if the field holds
        // null.
        return (Integer) ReflectionHelpers.getField(iv, "mResource");
    }

    private static void waitFor(final Object[] box) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 seconds. On timeout it returns quietly with box[0]
        // still null, so the failure shows up later as a failed cast or a NullPointerException in
        // the caller.
        for (int i = 0; i < 250 && box[0] == null; i++) {
            Thread.sleep(20);
            // The main looper runs posted work only when idled, so without this a callback posted
            // there would never fill the box.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * w is passed as both size arguments; with w 0 the tests expect the bitmap back at its stored
     * 8-pixel width.
     */
    private Object[] display(ImageView iv, String url, int w) throws InterruptedException {
        // A one-element array because the anonymous callback can only capture effectively final
        // locals, yet must hand its result back.
        final Object[] box = new Object[1];
        ImageLoader.getInstance().displayImage(ctx, iv, url, LOADING, FAILED,
                0, BG, false, w, w, new ImageLoader.onCallBack() {
                    public void onSuccess(ImageView v, Bitmap b, String u, Object... o) { box[0] = b; }
                    public void onFail(String u, Object... o) { box[0] = "fail"; }
                    public void onProgress(int total, int progress) { }
                    public void onExtend(Object... o) { }
                });
        // May already hold a result if the loader answered before returning, for example from
        // memory or for an empty address.
        return box;
    }

    @Test
    public void loadsOverHttpOnceThenFromMemoryAndDiskUntilCleared() throws Exception {
        ImageView iv = new ImageView(ctx);
        Object[] box = display(iv, base + "/pic.png", 0);
        // Checked before any waiting: the loading placeholder is on the view right away, while the
        // download is still pending.
        assertEquals(LOADING, shownRes(iv));
        waitFor(box);
        Bitmap b = (Bitmap) box[0];
        assertEquals(8, b.getWidth());
        assertEquals(0xFF3366CC, b.getPixel(1, 1));
        // The callback's bitmap and the one shown in the view must be the same object, not two
        // separate decodes.
        assertEquals(b, ((BitmapDrawable) iv.getDrawable()).getBitmap());

        // memory: answered at once; disk: another size decodes the stored file
        assertNotNull(display(new ImageView(ctx), base + "/pic.png", 0)[0]);
        // Size 4 misses the memory entry stored for size 0, so the picture must come from the file
        // on disk; the result itself is not checked, only that the server is not asked again.
        waitFor(display(new ImageView(ctx), base + "/pic.png", 4));
        // All three displays so far reached the server just once.
        assertEquals(1, hits.get());

        ImageLoader.getInstance().clearCache();
        // After clearCache neither cache holds the picture, so this display downloads it again and
        // the count rises from 1 to 2.
        waitFor(display(new ImageView(ctx), base + "/pic.png", 0));
        assertEquals(2, hits.get());
    }

    @Test
    public void failedOrEmptyAddressShowsTheFailurePicture() throws Exception {
        ImageView iv = new ImageView(ctx);
        Object[] box = display(iv, base + "/missing.png", 0);
        waitFor(box);
        assertEquals("fail", box[0]);
        assertEquals(FAILED, shownRes(iv));

        ImageView empty = new ImageView(ctx);
        // No waitFor here: an empty address fails within displayImage itself, so the box already
        // holds "fail" when display returns.
        assertEquals("fail", display(empty, "", 0)[0]);
        assertEquals(FAILED, shownRes(empty));
    }
}
