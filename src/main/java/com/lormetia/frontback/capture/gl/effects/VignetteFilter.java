package com.lormetia.frontback.capture.gl.effects;

import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Darkens the borders from vignetteStart to vignetteEnd (distances from the centre, 0 to 1). Used
 * by the fade host of the previews and by the vignette adjustment on still images.
 */
public class VignetteFilter extends GPUImageVignetteFilter {
    public VignetteFilter() {
        super();
    }
}
