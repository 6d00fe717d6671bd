package com.lormetia.frontback.capture.gl.postprocessors;

import android.content.Context;

import com.lormetia.frontback.capture.gl.effects.AdjustmentFilterGroup;
import com.lormetia.frontback.capture.toolbox.ToolboxAdjustments;
import com.facebook.d.a.d_2;
import com.facebook.d.a.i;

import jp.a.a.a.a.a_2;

public class AdjustmentsFilter extends a_2 {
  private com.lormetia.frontback.capture.toolbox.ToolboxAdjustments adjustments;

  public AdjustmentsFilter(Context context) {
    this(context, null);
  }

  public AdjustmentsFilter(Context context, ToolboxAdjustments adjustments) {
    super(context, new AdjustmentFilterGroup());
    setAdjustments(adjustments);
  }

  /**
   * A null value is stored but never pushed to the group, so the group keeps its previous params.
   */
  public AdjustmentsFilter setAdjustments(com.lormetia.frontback.capture.toolbox.ToolboxAdjustments adjustments) {
    this.adjustments = adjustments;
    if (adjustments != null) {
      ((AdjustmentFilterGroup) c()).setParams(adjustments);
    }
    return this;
  }

  @Override public d_2 a() {
    // The text comes from ToolboxAdjustments.toString(), and reads "adjustments=null" when none
    // were set.
    return new i("adjustments=" + adjustments);
  }
}
