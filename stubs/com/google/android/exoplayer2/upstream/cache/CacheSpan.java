// Stand-in for ExoPlayer 2's CacheSpan: a cached (or missing) part of a cache entry.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public class CacheSpan {
    public final String key;
    public final long position;
    public final long length;
    public final boolean isCached;
    public final File file;

    CacheSpan(String key, long position, long length, File file) {
        this.key = key;
        this.position = position;
        this.length = length;
        this.file = file;
        this.isCached = file != null;
    }
}
