// Stand-in for the early Fresco image pipeline: hands out scratch byte arrays for reading (here fresh heap arrays).
package com.facebook.imagepipeline.memory;

public class ByteArrayPool {
    public byte[] get(int size) {
        return new byte[size];
    }

    /**
     * Released arrays are dropped rather than kept for reuse, unlike Fresco's pool.
     */
    public void release(byte[] array) {
    }
}
