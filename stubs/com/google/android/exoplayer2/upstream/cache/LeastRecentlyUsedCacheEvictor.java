// Stand-in for ExoPlayer 2's LeastRecentlyUsedCacheEvictor: deletes the oldest cache files beyond a byte budget.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public final class LeastRecentlyUsedCacheEvictor implements CacheEvictor {
    private final long maxBytes;

    public LeastRecentlyUsedCacheEvictor(long maxBytes) { this.maxBytes = maxBytes; }

    @Override
    public void evict(File directory) {
        File[] files = directory.listFiles();
        if (files == null) return;
        long total = 0;
        for (File f : files) total += f.length();
        // Orders by file modification time over every file in the directory, while ExoPlayer's
        // evictor orders the spans it tracks by their last access.
        Arrays.sort(files, new Comparator<File>() {
            @Override public int compare(File a, File b) { return Long.compare(a.lastModified(), b.lastModified()); }
        });
        for (File f : files) {
            if (total <= maxBytes) break;
            total -= f.length();
            f.delete();
        }
    }
}
