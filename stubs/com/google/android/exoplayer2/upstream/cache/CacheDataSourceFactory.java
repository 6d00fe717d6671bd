// Stand-in for ExoPlayer 2's CacheDataSourceFactory (the MediaPlayer-backed player reads Uris directly; the cache is filled by the app itself).
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;

public final class CacheDataSourceFactory implements DataSource.Factory {
    private final Cache cache;
    private final DataSource.Factory upstream;
    private final int flags;

    public CacheDataSourceFactory(Cache cache, DataSource.Factory upstreamFactory, int flags) {
        this.cache = cache;
        this.upstream = upstreamFactory;
        this.flags = flags;
    }
}
