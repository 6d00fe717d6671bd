/*
 * Postprocessor that applies a colour lookup table, loaded by name through a LutLoader, and caches
 * results per table name.
 */
package com.lormetia.frontback.capture.gl.postprocessors;

import android.content.Context;

import com.lormetia.frontback.capture.gl.render.LutLoader;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;

import jp.wasabeef.fresco.processors.gpu.GPUFilterPostprocessor;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

public class LookupFilter extends GPUFilterPostprocessor {
  /**
   * This is the same name passed to the loader, so it identifies the table in use.
   */
  private final String lookupName;

  public LookupFilter(Context context, LutLoader lutLoader, String lookupName) {
    // The lookup asset is loaded once, here. The same name also forms the cache key.
    super(context, new GPUImageLookupFilter());
    this.lookupName = lookupName;
    ((GPUImageLookupFilter) getFilter()).setBitmap(lutLoader.loadAsset(lookupName));
  }

  @Override public CacheKey getPostprocessorCacheKey() {
    // Two instances built with the same name share cached results, such as "lookup=" followed by
    // that name.
    return new SimpleCacheKey("lookup=" + lookupName);
  }
}
