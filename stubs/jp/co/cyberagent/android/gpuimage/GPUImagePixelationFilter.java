// Stand-in for GPUImage's GPUImagePixelationFilter: square blocks of the given pixel size.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;

public class GPUImagePixelationFilter extends GPUImageFilter {
    public static final String PIXELATION_FRAGMENT_SHADER =
            "precision highp float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform float imageWidthFactor;\n" +
            "uniform float imageHeightFactor;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform float pixel;\n" +
            "void main() {\n" +
            "  float dx = pixel * imageWidthFactor;\n" +
            "  float dy = pixel * imageHeightFactor;\n" +
            "  vec2 coord = vec2(dx * floor(textureCoordinate.x / dx), dy * floor(textureCoordinate.y / dy));\n" +
            "  gl_FragColor = texture2D(inputImageTexture, coord);\n" +
            "}";

    private int widthFactorLocation, heightFactorLocation, pixelLocation;
    private float pixel = 1f;

    public GPUImagePixelationFilter() { super(NO_FILTER_VERTEX_SHADER, PIXELATION_FRAGMENT_SHADER); }

    @Override
    public void onInit() {
        super.onInit();
        widthFactorLocation = GLES20.glGetUniformLocation(getProgram(), "imageWidthFactor");
        heightFactorLocation = GLES20.glGetUniformLocation(getProgram(), "imageHeightFactor");
        pixelLocation = GLES20.glGetUniformLocation(getProgram(), "pixel");
    }

    @Override public void onInitialized() { super.onInitialized(); setPixel(pixel); }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        setFloat(widthFactorLocation, 1f / Math.max(1, width));
        setFloat(heightFactorLocation, 1f / Math.max(1, height));
    }

    public void setPixel(float pixel) {
        this.pixel = pixel;
        if (isInitialized()) setFloat(pixelLocation, pixel);
    }

    /**
     * The library has no CPU path; this one downscales and then upscales without filtering.
     */
    @Override
    public Bitmap applyOnCpu(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int sw = Math.max(1, Math.round(w / Math.max(1f, pixel))), sh = Math.max(1, Math.round(h / Math.max(1f, pixel)));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, sw, sh, false);
        return Bitmap.createScaledBitmap(small, w, h, false);
    }
}
