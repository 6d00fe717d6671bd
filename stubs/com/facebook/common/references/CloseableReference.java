// Stand-in for Fresco's CloseableReference: a holder that can be closed (the stand-in pipeline shares bitmaps through it).
package com.facebook.common.references;

import java.io.Closeable;

public final class CloseableReference<T> implements Closeable, Cloneable {
    private T value;

    private CloseableReference(T value) { this.value = value; }

    public static <T> CloseableReference<T> of(T value) { return value == null ? null : new CloseableReference<>(value); }

    public synchronized T get() {
        if (value == null) throw new IllegalStateException("reference closed");
        return value;
    }

    public synchronized boolean isValid() { return value != null; }

    @Override public synchronized CloseableReference<T> clone() { return new CloseableReference<>(get()); }
    @Override public synchronized void close() { value = null; }
}
