/*
 * Fresco postprocessor that applies an adjustment filter group to a bitmap on the GPU. Its cache
 * key is built from the adjustments object, so results are cached per adjustments value.
 */
package com.lormetia.frontback.capture.gl.postprocessors;

import android.content.Context;

import com.lormetia.frontback.capture.gl.effects.AdjustmentFilterGroup;
import com.lormetia.frontback.capture.toolbox.ToolboxAdjustments;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;

import jp.wasabeef.fresco.processors.gpu.GPUFilterPostprocessor;

public class AdjustmentsFilter extends GPUFilterPostprocessor {
  private com.lormetia.frontback.capture.toolbox.ToolboxAdjustments adjustments;

  public AdjustmentsFilter(Context context) {
    this(context, null);
  }

  public AdjustmentsFilter(Context context, ToolboxAdjustments adjustments) {
    super(context, new AdjustmentFilterGroup());
    // With the one-argument constructor, adjustments is null, so the group keeps its own initial
    // parameters.
    setAdjustments(adjustments);
  }

  public AdjustmentsFilter setAdjustments(com.lormetia.frontback.capture.toolbox.ToolboxAdjustments adjustments) {
    this.adjustments = adjustments;
    // A null value updates only the field, so the group keeps the parameters set last.
    if (adjustments != null) {
      ((AdjustmentFilterGroup) getFilter()).setParams(adjustments);
    }
    return this;
  }

  @Override public CacheKey getPostprocessorCacheKey() {
    // The text uses the adjustments' string form, so two requests share a cached result only when
    // those strings match; null gives "adjustments=null".
    return new SimpleCacheKey("adjustments=" + adjustments);
  }
}
