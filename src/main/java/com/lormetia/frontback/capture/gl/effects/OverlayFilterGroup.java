package com.lormetia.frontback.capture.gl.effects;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

/**
 * The group behind OverlayFilter: one pass that copies the picture, onto which the overlay is
 * drawn.
 */
public class OverlayFilterGroup extends GPUImageFilterGroup {
    public OverlayFilterGroup() {
        super();
        addFilter(new GPUImageFilter());
    }
}
