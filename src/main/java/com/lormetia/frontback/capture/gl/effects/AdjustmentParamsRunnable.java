/*
 * Uploads adjustment settings to an AdjustmentFilter's shader. When run, it copies nine values
 * from the ToolboxAdjustments object into the uniform locations the filter found in onInit. It is
 * queued through the filter's runOnDraw because glUniform1f sets values on the program currently
 * in use on the GL thread. The getters are called when run executes, not when the runnable is
 * created.
 */
package com.lormetia.frontback.capture.gl.effects;

import android.opengl.GLES20;

import com.lormetia.frontback.capture.toolbox.ToolboxAdjustments;

final class AdjustmentParamsRunnable implements Runnable {
    private final AdjustmentFilterGroup.AdjustmentFilter filter;
    private final ToolboxAdjustments params;

    private AdjustmentParamsRunnable(AdjustmentFilterGroup.AdjustmentFilter filter, ToolboxAdjustments params) {
        this.filter = filter;
        this.params = params;
    }

    public static Runnable create(AdjustmentFilterGroup.AdjustmentFilter filter, ToolboxAdjustments params) {
        return new AdjustmentParamsRunnable(filter, params);
    }

    @Override
    public void run() {
        GLES20.glUniform1f(filter.contrastLocation, params.getContrast());
        GLES20.glUniform1f(filter.brightnessLocation, params.getBrightness());
        GLES20.glUniform1f(filter.exposureLocation, params.getExposure());
        GLES20.glUniform1f(filter.saturationLocation, params.getSaturation());
        GLES20.glUniform1f(filter.shadowsLocation, params.getShadows());
        GLES20.glUniform1f(filter.highlightsLocation, params.getHighlights());
        // The three colour getters feed the red, green and blue adjustment uniforms, where the
        // shader treats 1 as no change.
        GLES20.glUniform1f(filter.redAdjustmentLocation, params.getColorRed());
        GLES20.glUniform1f(filter.greenAdjustmentLocation, params.getColorGreen());
        GLES20.glUniform1f(filter.blueAdjustmentLocation, params.getColorBlue());
    }
}
