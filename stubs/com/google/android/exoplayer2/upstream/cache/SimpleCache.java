// Stand-in for ExoPlayer 2's SimpleCache: one file per key in a directory, written through a temp file and committed.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;

public final class SimpleCache implements Cache {
    private static final String SUFFIX = ".exo";
    private final File dir;
    private final CacheEvictor evictor;
    private final Set<String> locked = new HashSet<>();

    public SimpleCache(File cacheDir, CacheEvictor evictor) {
        this.dir = cacheDir;
        this.evictor = evictor;
    }

    /**
     * Each key maps to one file named by the SHA-1 hex of the key, where ExoPlayer's SimpleCache
     * keeps a file per cached span.
     */
    private File fileFor(String key) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return new File(dir, sb + SUFFIX);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized CacheSpan startReadWrite(String key, long position) throws InterruptedException, CacheException {
        CacheSpan span;
        while ((span = startReadWriteNonBlocking(key, position)) == null) wait();
        return span;
    }

    @Override
    public synchronized CacheSpan startReadWriteNonBlocking(String key, long position) throws CacheException {
        File f = fileFor(key);
        if (f.exists()) {
            f.setLastModified(System.currentTimeMillis());
            return new CacheSpan(key, position, f.length() - position, f);
        }
        if (locked.contains(key)) return null;
        locked.add(key);
        return new CacheSpan(key, position, -1, null);
    }

    @Override
    public synchronized File startFile(String key, long position, long maxLength) throws CacheException {
        if (!dir.exists() && !dir.mkdirs()) throw new CacheException("cannot create " + dir);
        return new File(dir, fileFor(key).getName() + "." + position + "." + System.nanoTime() + ".tmp");
    }

    @Override
    public synchronized void commitFile(File file) throws CacheException {
        String name = file.getName();
        int cut = name.indexOf(SUFFIX);
        if (cut < 0) throw new CacheException("not a cache file: " + file);
        // Every commit replaces the key's single file, whatever position the span started at.
        File target = new File(dir, name.substring(0, cut + SUFFIX.length()));
        if (!file.renameTo(target)) throw new CacheException("cannot commit " + file);
        // Eviction scans the directory after each commit instead of going through the evictor's
        // span callbacks.
        if (evictor != null) evictor.evict(dir);
    }

    @Override
    public synchronized void releaseHoleSpan(CacheSpan holeSpan) {
        locked.remove(holeSpan.key);
        notifyAll();
    }
}
