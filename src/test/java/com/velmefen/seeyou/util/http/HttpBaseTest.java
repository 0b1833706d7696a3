/*
 * Runs a JDK HttpServer on a free local port that records each request's headers, raw query and
 * body. It answers 401 with a code and message for /denied, and 200 with {"id":1} for anything
 * else. The tests drive HttpBase against it: a signed POST must carry the token and a content
 * signature, a server error must reach HttpHandler's handler, and with no network no request is
 * sent.
 */
package com.velmefen.seeyou.util.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.UtilSaver;
import com.velmefen.seeyou.util.http.sig.HexEncoder;
import com.velmefen.seeyou.util.http.sig.Hmac;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's signed requests, the server-error notices and the no-network result. */
@RunWith(RobolectricTestRunner.class)
public class HttpBaseTest {
    private HttpServer server;
    private String base;
    private Context ctx;
    private Headers lastHeaders;
    private String lastBody, lastQuery;
    private int hits;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port; base is built from the real port after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // Counts every request, so the no-network case can prove nothing was sent.
            hits++;
            lastHeaders = ex.getRequestHeaders();
            lastQuery = ex.getRequestURI().getRawQuery();
            lastBody = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
            boolean denied = ex.getRequestURI().getPath().equals("/denied");
            byte[] out = (denied ? "{\"code\":4,\"message\":\"relogin\"}" : "{\"id\":1}").getBytes("UTF-8");
            // The length is given up front, so the response is sent with a fixed length.
            ex.sendResponseHeaders(denied ? 401 : 200, out.length);
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void signedPostCarriesTokenAndContentSignature() {
        UtilSaver.saveUserToken(ctx, "tok");
        HttpBase http = new HttpBase();
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("b", "2");
        map.put("a", "x y");
        // TreeMap sorts the keys, values are percent-encoded with a space as %20, and sign is
        // computed over the unencoded string; for example, b=2 and a="x y" give
        // "a=x%20y&b=2&sign=" followed by getVerifyKey("a=x y&b=2").
        String params = http.getParams(map);
        assertEquals("a=x%20y&b=2&sign=" + StringUtil.getVerifyKey("a=x y&b=2"), params);

        HttpResult r = http.httpPost(ctx, base + "/ok?" + params, "{\"k\":1}");
        assertTrue(r.isSuccess());
        assertEquals("{\"id\":1}", r.response);
        // The query reaches the server exactly as built.
        assertEquals(params, lastQuery);
        assertEquals("{\"k\":1}", lastBody);
        // The saved token is sent after the "XDS " prefix.
        assertEquals("XDS tok", lastHeaders.getFirst("Authorization"));
        String sig = lastHeaders.getFirst("Content-Signature");
        // "timestamp=" is 10 characters long, and the timestamp is the header's last field.
        String time = sig.substring(sig.indexOf("timestamp=") + 10);
        // The expected signature is the hex HMAC-SHA1 of the timestamp followed by the body, using
        // the key string shown.
        String expected = HexEncoder.getHexString(Hmac.getHmacSHA1(time + lastBody, "HMAC_KEY_PLACEHOLDER"));
        assertEquals("signature=" + expected + ";signer=2;timestamp=" + time, sig);
    }

    @Test
    public void serverErrorGoesToHandlerAndNoNetworkSendsNothing() {
        final List<Message> got = new ArrayList<Message>();
        // Message.obtain copies each message, because the looper recycles the original once
        // handleMessage returns.
        HttpHandler.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(Message.obtain(msg));
            }
        });
        HttpResult r = new HttpBase().httpGet(ctx, base + "/denied", null);
        // Runs the message posted to the main looper so that got is filled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(401, r.code);
        assertTrue(r.isShowed());
        assertEquals(1, got.size());
        assertEquals(401, got.get(0).what);
        // The message carries the HTTP status as what and the server's "message" field as obj.
        assertEquals("relogin", got.get(0).obj);

        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        r = new HttpBase().httpGet(ctx, base + "/ok", null);
        // hits is still 1 from the /denied call, so the /ok request never left the app.
        assertEquals(1, hits);
        assertTrue(!r.isSuccess() && r.getErrorMessage().contains("网络"));
        // The handler is static, so it is cleared to keep it from reaching later tests.
        HttpHandler.setHandler(null);
    }
}
