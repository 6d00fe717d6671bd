// Stand-in for Fresco's CloseableImage.
package com.facebook.imagepipeline.image;

import java.io.Closeable;

/**
 * Fresco's class also declares getSizeInBytes.
 */
public abstract class CloseableImage implements Closeable, ImageInfo {
    public abstract boolean isClosed();
    @Override public abstract void close();
}
