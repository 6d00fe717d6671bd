package com.lormetia.frontback.common.inject.providers;

import android.content.Context;

import java.io.File;

/**
 * Holds no state; every method builds a new object per call.
 */
public class ExoPlayerModule {
  com.google.android.a.m createTrackSelector() {
    return new com.google.android.a.c_2();
  }

  com.google.android.a.j.d_2 createBandwidthMeter() {
    return new com.google.android.a.j.k();
  }

  com.google.android.a.i.f_2.a_2 createDataSourceFactory(
      com.google.android.a.j.d_2 bandwidthMeter) {
    return new com.google.android.a.i.a_2.a_3(bandwidthMeter);
  }

  com.google.android.a.d.i createExtractorsFactory() {
    return new com.google.android.a.d.c_2();
  }

  com.google.android.a.j.a.a_2 createMediaCache(Context context) {
    // 100 * 1024 * 1024 = 104,857,600.
    com.google.android.a.j.a.k cache = new com.google.android.a.j.a.k(100 * 1024 * 1024);
    // getExternalCacheDir() returns null when shared storage is unavailable. File(null, child)
    // then yields the relative path "media_cache".
    File file = new File(context.getExternalCacheDir(), "media_cache");
    return new com.google.android.a.j.a.l(file, cache);
  }

  com.google.android.a.j.g.a_2 createCacheDataSourceFactory(Context context,
      com.google.android.a.j.a.a_2 cache) {
    com.google.android.a.j.m upstreamFactory =
        new com.google.android.a.j.m(context, com.google.android.a.k.u.a(context, "Frontback"));
    return new com.google.android.a.j.a.e_2(cache, upstreamFactory, 1);
  }

  com.google.android.a.i.h createMediaSourceFactory(
      com.google.android.a.i.f_2.a_2 dataSourceFactory) {
    return new com.google.android.a.i.c_2(dataSourceFactory);
  }
}
