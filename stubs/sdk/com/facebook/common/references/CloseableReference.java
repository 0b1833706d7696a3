// Stand-in for the early Fresco image pipeline: a reference that closes its value when closed.
package com.facebook.common.references;

import java.io.Closeable;
import java.io.IOException;

public final class CloseableReference<T extends Closeable> implements Closeable {
    private T value;

    private CloseableReference(T value) {
        this.value = value;
    }

    public static <T extends Closeable> CloseableReference<T> of(T value) {
        return new CloseableReference<T>(value);
    }

    /**
     * After close this returns null, whereas Fresco's CloseableReference fails a state check
     * instead.
     */
    public synchronized T get() {
        return value;
    }

    @Override
    public synchronized void close() {
        if (value != null) {
            try {
                value.close();
            } catch (IOException ignored) {
            }
            value = null;
        }
    }
}
