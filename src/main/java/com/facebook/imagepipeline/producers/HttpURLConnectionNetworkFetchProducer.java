/*
 * Fetches image bytes with HttpURLConnection for the pipeline's network fetch step.
 * newRequestState wraps the consumer and context in an NfpRequestState. fetchImage hands that
 * state to a shared thread pool, where a task opens the URI and streams the body into
 * processResult. Any exception during that work goes to onFailure, and the connection is
 * disconnected when the task ends, whether it succeeded or not.
 */
package com.facebook.imagepipeline.producers;

import android.net.Uri;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.memory.ByteArrayPool;
import com.facebook.imagepipeline.memory.PooledByteBuffer;
import com.facebook.imagepipeline.memory.PooledByteBufferFactory;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class HttpURLConnectionNetworkFetchProducer extends NetworkFetchProducer<NfpRequestState> {
    
    private static final int NUM_NETWORK_THREADS = 3;
    /**
     * One pool is shared by all fetches from this producer; with three threads, a fourth
     * concurrent request waits in the executor's queue until a thread is free.
     */
    private final Executor mExecutor = Executors.newFixedThreadPool(NUM_NETWORK_THREADS);

    public HttpURLConnectionNetworkFetchProducer(PooledByteBufferFactory pooledByteBufferFactory, ByteArrayPool byteArrayPool) {
        super(pooledByteBufferFactory, byteArrayPool);
    }

    @Override
    protected NfpRequestState newRequestState(Consumer<CloseableReference<PooledByteBuffer>> consumer, ProducerContext producerContext) {
        return new NfpRequestState(consumer, producerContext);
    }

    @Override
    protected void fetchImage(final NfpRequestState requestState) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    Uri uri = requestState.getUri();
                    URL url = new URL(uri.toString());
                    conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
                    InputStream response = conn.getInputStream();
                    // The response stream is consumed inside processResult, before the finally
                    // block disconnects, so reading must not be deferred past this call.
                    processResult(requestState, response,0,false);
                    
                } catch (Exception e) {
                    onFailure(requestState, e,null);
                }
                finally{
                    if(conn != null){
                        conn.disconnect();
                    }
                }
            }
        });
    }
}
