// Stand-in for ExoPlayer 2's CacheEvictor.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public interface CacheEvictor {
    /** Deletes files from the cache directory until it fits. */
    void evict(File directory);
}
