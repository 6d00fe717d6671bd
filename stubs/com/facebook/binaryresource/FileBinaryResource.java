// Stand-in for Fresco's FileBinaryResource.
package com.facebook.binaryresource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileBinaryResource implements BinaryResource {
    private final File file;

    public FileBinaryResource(File file) { this.file = file; }

    public File getFile() { return file; }
    @Override public InputStream openStream() throws IOException { return new FileInputStream(file); }
    @Override public byte[] read() throws IOException { return java.nio.file.Files.readAllBytes(file.toPath()); }
}
