/*
 * Runs HttpURLConnectionNetworkFetchProducer against a local HttpServer and checks what its
 * Consumer receives. fetch turns the callback-style Consumer into a CompletableFuture. onNewResult
 * copies the pooled buffer's bytes out and completes the future, and onFailure completes it
 * exceptionally. The tests wait on the future with a timeout because results arrive on the
 * producer's worker threads. A fresh server is started before each test and stopped after it.
 */
package com.facebook.imagepipeline.producers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.memory.ByteArrayPool;
import com.facebook.imagepipeline.memory.PooledByteBuffer;
import com.facebook.imagepipeline.memory.PooledByteBufferFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.sun.net.httpserver.HttpServer;

import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Image bytes fetched over HttpURLConnection on the producer's worker pool. */
@RunWith(RobolectricTestRunner.class)
public class HttpURLConnectionNetworkFetchProducerTest {

    /**
     * Filled by startServer with a repeating pattern so that a truncated, reordered or zero-filled
     * body fails the comparison.
     */
    private static final byte[] IMAGE = new byte[40000];

    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < IMAGE.length; i++) {
            // The byte keeps only the low 8 bits: index 9 gives 279, stored as 23, so the pattern
            // repeats every 256 bytes.
            IMAGE[i] = (byte) (i * 31);
        }
        // Port 0 lets the system pick a free port, and fetch reads the real port back from
        // getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only this path has a handler. Any other path gets the server's default 404, which the
        // missing-image test relies on.
        server.createContext("/img.png", exchange -> {
            // Giving the exact length sends a fixed Content-Length instead of a chunked body.
            exchange.sendResponseHeaders(200, IMAGE.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(IMAGE);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private CompletableFuture<byte[]> fetch(String path) {
        CompletableFuture<byte[]> result = new CompletableFuture<>();
        Uri uri = Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + path);
        // A new producer, pool and buffer factory for each fetch, so no pooled state carries
        // between tests. The lambda gives the producer an ImageRequest built from the URI.
        new HttpURLConnectionNetworkFetchProducer(new PooledByteBufferFactory(), new ByteArrayPool()).produceResults(
                new Consumer<CloseableReference<PooledByteBuffer>>() {
                    @Override
                    public void onNewResult(CloseableReference<PooledByteBuffer> ref, boolean isLast) {
                        // The bytes are copied out of the pooled buffer before completing, so the
                        // future holds a plain array the test can compare.
                        byte[] bytes = new byte[ref.get().size()];
                        ref.get().read(0, bytes, 0, bytes.length);
                        result.complete(bytes);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Errors reach the test wrapped in the ExecutionException thrown by get.
                        result.completeExceptionally(t);
                    }
                }, () -> ImageRequest.fromUri(uri));
        return result;
    }

    @Test
    public void fetchesTheImageBytes() throws Exception {
        // The ten-second bound makes a producer that never calls back fail the test instead of
        // hanging it.
        assertArrayEquals(IMAGE, fetch("/img.png").get(10, TimeUnit.SECONDS));
    }

    @Test
    public void aMissingImageIsReportedAsFailure() throws Exception {
        try {
            fetch("/none.png").get(10, TimeUnit.SECONDS);
            // Reached only if the future completed normally for a path the server does not serve.
            throw new AssertionError("fetched");
        } catch (java.util.concurrent.ExecutionException e) {
            // HttpURLConnection raises FileNotFoundException when the body of a 404 is read, and
            // the producer passes it on to onFailure.
            assertTrue(e.getCause() instanceof FileNotFoundException);
        }
    }
}
