// Stand-in for the early Fresco image pipeline: one network fetch in progress.
package com.facebook.imagepipeline.producers;

import android.net.Uri;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.memory.PooledByteBuffer;

public class NfpRequestState {
    private final Consumer<CloseableReference<PooledByteBuffer>> consumer;
    private final ProducerContext context;

    public NfpRequestState(Consumer<CloseableReference<PooledByteBuffer>> consumer, ProducerContext context) {
        this.consumer = consumer;
        this.context = context;
    }

    public Consumer<CloseableReference<PooledByteBuffer>> getConsumer() {
        return consumer;
    }

    public Uri getUri() {
        return context.getImageRequest().getSourceUri();
    }
}
