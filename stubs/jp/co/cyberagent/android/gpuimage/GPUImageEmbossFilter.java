// Stand-in for GPUImage's GPUImageEmbossFilter: an emboss kernel scaled by intensity.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageEmbossFilter extends GPUImage3x3ConvolutionFilter {
    private float intensity;

    public GPUImageEmbossFilter() { this(1f); }
    public GPUImageEmbossFilter(float intensity) { this.intensity = intensity; }

    @Override public void onInit() { super.onInit(); }
    @Override public void onInitialized() { super.onInitialized(); setIntensity(intensity); }

    public void setIntensity(float i) {
        intensity = i;
        setConvolutionKernel(new float[]{-2f * i, -i, 0f, -i, 1f, i, 0f, i, 2f * i});
    }
}
