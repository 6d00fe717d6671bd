/*
 * Repeated Fresco postprocessor that runs its base processing and then a list of chained
 * postprocessors over the result. Its cache key comes only from the preset.
 */
package com.lormetia.frontback.capture.gl.postprocessors;

import android.graphics.Bitmap;

import com.lormetia.frontback.capture.toolbox.FilterPreset;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.BaseRepeatedPostProcessor;

import java.util.ArrayList;
import java.util.List;

public class FilterChain extends BaseRepeatedPostProcessor {
  private final List<BasePostprocessor> filters = new ArrayList<>();
  private FilterPreset preset;

  public void addFilter(BasePostprocessor filter) {
    filters.add(filter);
    // Each change calls update so the repeated postprocessor runs again with the new list.
    update();
  }

  public void setPreset(FilterPreset preset) {
    // Choosing a preset drops every chained filter added before it.
    filters.clear();
    this.preset = preset;
    update();
  }

  @Override public void process(Bitmap src, Bitmap dst) {
    super.process(src, dst);
    // Each chained filter works in place on the already processed bitmap
    for (int i = 0; i < filters.size(); i++) {
      // Each chained filter gets the first bitmap as both arguments, in list order.
      filters.get(i).process(src, src);
    }
  }

  @Override public CacheKey getPostprocessorCacheKey() {
    if (preset != null) {
      return new SimpleCacheKey(preset.name());
    }
    // With no preset the key is null, and a later addFilter leaves the key unchanged.
    return null;
  }
}
