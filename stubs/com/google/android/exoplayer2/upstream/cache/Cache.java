// Stand-in for ExoPlayer 2's Cache.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.io.IOException;

/**
 * Declares only a few of the methods ExoPlayer's Cache has.
 */
public interface Cache {
    class CacheException extends IOException {
        public CacheException(String message) { super(message); }
    }

    CacheSpan startReadWrite(String key, long position) throws InterruptedException, CacheException;
    CacheSpan startReadWriteNonBlocking(String key, long position) throws CacheException;
    File startFile(String key, long position, long maxLength) throws CacheException;
    void commitFile(File file) throws CacheException;
    void releaseHoleSpan(CacheSpan holeSpan);
}
