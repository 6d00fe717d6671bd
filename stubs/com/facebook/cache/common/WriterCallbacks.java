// Stand-in for Fresco's WriterCallbacks: copies a stream or bytes into the cache file.
package com.facebook.cache.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class WriterCallbacks {
    private WriterCallbacks() {}

    public static WriterCallback from(final InputStream is) {
        return new WriterCallback() {
            @Override public void write(OutputStream os) throws IOException {
                byte[] buf = new byte[16 * 1024];
                int n;
                while ((n = is.read(buf)) != -1) os.write(buf, 0, n);
            }
        };
    }

    public static WriterCallback from(final byte[] data) {
        return new WriterCallback() {
            @Override public void write(OutputStream os) throws IOException { os.write(data); }
        };
    }
}
