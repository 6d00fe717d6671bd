package com.lormetia.frontback.capture.gl.effects;

import jp.co.cyberagent.android.gpuimage.GPUImageKuwaharaFilter;

/**
 * The painterly Kuwahara filter of the "Kuwahara" preset, with GPUImage's default radius.
 */
public class KuwaharaShaderFilter extends GPUImageKuwaharaFilter {
    public KuwaharaShaderFilter() {
        super();
    }
}
