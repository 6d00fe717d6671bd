// Stand-in for Fresco's FileCache: one file per cache key in a directory.
package com.facebook.cache.disk;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.WriterCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Entries here are never evicted and the directory has no size limit, unlike Fresco's disk cache,
 * which trims entries to fit its configured size.
 */
public class FileCache {
    private final File directory;

    public FileCache(File directory) { this.directory = directory; }

    private File fileFor(CacheKey key) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(key.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return new File(directory, sb + ".cnt");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public BinaryResource getResource(CacheKey key) {
        File f = fileFor(key);
        return f.exists() ? new FileBinaryResource(f) : null;
    }

    public boolean hasKey(CacheKey key) { return fileFor(key).exists(); }

    public BinaryResource insert(CacheKey key, WriterCallback callback) throws IOException {
        if (!directory.exists() && !directory.mkdirs()) throw new IOException("cannot create " + directory);
        File target = fileFor(key);
        File tmp = new File(directory, target.getName() + ".tmp");
        try (OutputStream os = new FileOutputStream(tmp)) {
            callback.write(os);
        }
        if (!tmp.renameTo(target)) {
            tmp.delete();
            throw new IOException("cannot commit " + target);
        }
        return new FileBinaryResource(target);
    }

    public void remove(CacheKey key) { fileFor(key).delete(); }

    public void clearAll() {
        File[] files = directory.listFiles();
        if (files != null) for (File f : files) f.delete();
    }
}
