package com.lormetia.frontback.capture.gl.postprocessors;

import android.graphics.Bitmap;

import com.lormetia.frontback.capture.toolbox.FilterPreset;
import com.facebook.d.a.d_2;
import com.facebook.d.a.i;
import com.facebook.imagepipeline.n.a_2;
import com.facebook.imagepipeline.n.b_2;

import java.util.ArrayList;
import java.util.List;

public class FilterChain extends b_2 {
  private final List<a_2> filters = new ArrayList<>();
  private FilterPreset toolbox;

  public void addFilter(a_2 filter) {
    filters.add(filter);
    c();
  }

  /**
   * Replaces the whole chain: filters added earlier are dropped, so call this before addFilter,
   * not after.
   */
  public void setToolbox(FilterPreset filter) {
    filters.clear();
    toolbox = filter;
    c();
  }

  @Override public void a(Bitmap src, Bitmap dst) {
    super.a(src, dst);
    // Each chained filter works in place on the already processed bitmap
    for (int i = 0; i < filters.size(); i++) {
      filters.get(i).a(src, src);
    }
  }

  /**
   * Returns null while no preset is set, even when filters have been added.
   */
  @Override public d_2 a() {
    if (toolbox != null) {
      return new i(toolbox.name());
    }
    return null;
  }
}
