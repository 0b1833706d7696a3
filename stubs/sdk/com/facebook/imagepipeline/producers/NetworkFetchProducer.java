// Stand-in for the early Fresco image pipeline: fetches an image's bytes from the network. Subclasses open the
// connection; the base class reads the response into a byte buffer and hands it to the consumer.
package com.facebook.imagepipeline.producers;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.memory.ByteArrayPool;
import com.facebook.imagepipeline.memory.PooledByteBuffer;
import com.facebook.imagepipeline.memory.PooledByteBufferFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public abstract class NetworkFetchProducer<RS extends NfpRequestState> {
    private static final int READ_SIZE = 16 * 1024;

    private final PooledByteBufferFactory pooledByteBufferFactory;
    private final ByteArrayPool byteArrayPool;

    public NetworkFetchProducer(PooledByteBufferFactory pooledByteBufferFactory, ByteArrayPool byteArrayPool) {
        this.pooledByteBufferFactory = pooledByteBufferFactory;
        this.byteArrayPool = byteArrayPool;
    }

    public void produceResults(Consumer<CloseableReference<PooledByteBuffer>> consumer, ProducerContext context) {
        fetchImage(newRequestState(consumer, context));
    }

    protected abstract RS newRequestState(Consumer<CloseableReference<PooledByteBuffer>> consumer, ProducerContext context);

    protected abstract void fetchImage(RS requestState);

    /**
     * Reads the response to its end and hands the bytes over as the last result. Partial results
     * are not sent, so propagateIntermediateResults changes nothing here.
     */
    protected void processResult(RS requestState, InputStream responseData, int responseContentLength,
            boolean propagateIntermediateResults) throws IOException {
        byte[] scratch = byteArrayPool.get(READ_SIZE);
        try {
            CloseableReference<PooledByteBuffer> ref = CloseableReference.of(
                    pooledByteBufferFactory.newByteBuffer(responseData, responseContentLength, scratch));
            try {
                requestState.getConsumer().onNewResult(ref, true);
            } finally {
                ref.close();
            }
        } finally {
            byteArrayPool.release(scratch);
        }
    }

    /**
     * extraMap is ignored here, whereas Fresco's producer also hands it, with the failure, to the
     * request's producer listener.
     */
    protected void onFailure(RS requestState, Throwable e, Map<String, String> extraMap) {
        requestState.getConsumer().onFailure(e);
    }
}
