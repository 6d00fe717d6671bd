/*
 * Exposes the adjustment filter group as a multi-pass host, so each filter of the group is drawn
 * as its own pass. setAdjustments sends new parameter values straight to the group.
 */
package com.lormetia.frontback.capture.gl.hosts;

import com.lormetia.frontback.capture.gl.effects.AdjustmentFilterGroup;
import com.lormetia.frontback.capture.toolbox.ToolboxAdjustments;

/**
 * Wraps {@link AdjustmentFilterGroup} by extending {@link MultiPassFilterHost}.
 */
public class BasicFilterHost extends MultiPassFilterHost<AdjustmentFilterGroup> {
  public BasicFilterHost() {
    super(new AdjustmentFilterGroup());
  }

  public void setAdjustments(ToolboxAdjustments adjustments) {
    // The group is the same instance rendered by the inherited render.
    getFilterGroup().setParams(adjustments);
  }
}
