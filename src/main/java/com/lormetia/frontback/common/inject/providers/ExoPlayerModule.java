/*
 * Builds the ExoPlayer objects the player bindings need: a load control, a bandwidth meter, an
 * adaptive track selection factory and the DefaultTrackSelector built on it, an extractors
 * factory, and a disk-backed media cache with a data source factory that reads through it. The
 * meter feeds the adaptive factory, which feeds the selector, and the Cache from createMediaCache
 * is the kind createCacheDataSourceFactory takes. Every method constructs a new object per call,
 * and the module keeps no state.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.Context;

import java.io.File;

public class ExoPlayerModule {
  com.google.android.exoplayer2.LoadControl createTrackSelector() {
    return new com.google.android.exoplayer2.DefaultLoadControl();
  }

  com.google.android.exoplayer2.upstream.BandwidthMeter createBandwidthMeter() {
    return new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
  }

  com.google.android.exoplayer2.trackselection.TrackSelection.Factory createDataSourceFactory(
      com.google.android.exoplayer2.upstream.BandwidthMeter bandwidthMeter) {
    return new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(bandwidthMeter);
  }

  com.google.android.exoplayer2.extractor.ExtractorsFactory createExtractorsFactory() {
    return new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
  }

  com.google.android.exoplayer2.upstream.cache.Cache createMediaCache(Context context) {
    // The evictor caps the cache at 100 * 1024 * 1024 = 104,857,600 bytes (100 MiB), dropping the
    // least recently used content once that is exceeded.
    com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor cache = new com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor(100 * 1024 * 1024);
    // getExternalCacheDir() returns null when shared storage is unavailable; the internal
    // cache directory is used in that case.
    File baseDir = context.getExternalCacheDir();
    if (baseDir == null) {
      baseDir = context.getCacheDir();
    }
    File file = new File(baseDir, "media_cache");
    return new com.google.android.exoplayer2.upstream.cache.SimpleCache(file, cache);
  }

  com.google.android.exoplayer2.upstream.DataSource.Factory createCacheDataSourceFactory(Context context,
      com.google.android.exoplayer2.upstream.cache.Cache cache) {
    com.google.android.exoplayer2.upstream.DefaultDataSourceFactory upstreamFactory =
        new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(context, com.google.android.exoplayer2.util.Util.getUserAgent(context, "Frontback"));
    // ExoPlayer's CacheDataSourceFactory is written fully qualified because this package has its
    // own class with the same simple name.
    return new com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory(cache, upstreamFactory, 1);
  }

  com.google.android.exoplayer2.trackselection.TrackSelector createMediaSourceFactory(
      com.google.android.exoplayer2.trackselection.TrackSelection.Factory dataSourceFactory) {
    return new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(dataSourceFactory);
  }
}
