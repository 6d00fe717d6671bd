// Stand-in for GPUImage's GPUImageSketchFilter: inverted Sobel edges, like a pencil sketch (dark lines on white).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSketchFilter extends GPUImage3x3TextureSamplingFilter {
    public GPUImageSketchFilter() { super(GPUImageSobelEdgeDetection.edgeShader("1.0 - m")); }
}
