// Stand-in for the early Fresco image pipeline: an immutable run of bytes (here held on the heap).
package com.facebook.imagepipeline.memory;

import java.io.Closeable;

public class PooledByteBuffer implements Closeable {
    private final byte[] bytes;
    private final int size;

    PooledByteBuffer(byte[] bytes, int size) {
        this.bytes = bytes;
        this.size = size;
    }

    public int size() {
        return size;
    }

    public void read(int offset, byte[] buffer, int bufferOffset, int length) {
        System.arraycopy(bytes, offset, buffer, bufferOffset, length);
    }

    /**
     * Closing frees nothing and reads still work afterward, whereas Fresco's buffer throws once
     * closed.
     */
    @Override
    public void close() {
    }
}
