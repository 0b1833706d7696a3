// Stand-in for the early Fresco image pipeline: makes byte buffers from streams.
package com.facebook.imagepipeline.memory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PooledByteBufferFactory {
    /** Reads the stream to its end through the scratch array, which the caller owns. */
    public PooledByteBuffer newByteBuffer(InputStream in, int initialCapacity, byte[] scratch) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(initialCapacity, 32));
        int n;
        while ((n = in.read(scratch)) >= 0) {
            out.write(scratch, 0, n);
        }
        return new PooledByteBuffer(out.toByteArray(), out.size());
    }
}
