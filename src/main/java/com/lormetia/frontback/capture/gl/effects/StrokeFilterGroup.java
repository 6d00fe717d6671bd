package com.lormetia.frontback.capture.gl.effects;

import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;

/**
 * The "Pencil2" look: the picture in grey, then its edges drawn as pencil strokes. Two passes, so
 * it runs in a MultiPassFilterHost.
 */
public class StrokeFilterGroup extends GPUImageFilterGroup {
    public StrokeFilterGroup() {
        super();
        addFilter(new GPUImageGrayscaleFilter());
        addFilter(new GPUImageSketchFilter());
    }
}
