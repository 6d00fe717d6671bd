// Stand-in for Fresco's BinaryResource (a cached file).
package com.facebook.binaryresource;

import java.io.IOException;
import java.io.InputStream;

public interface BinaryResource {
    InputStream openStream() throws IOException;
    byte[] read() throws IOException;
}
