// Stand-in for GPUImage's GPUImageBrightnessFilter: adds a brightness offset (-1..1).
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.opengl.GLES20;

public class GPUImageBrightnessFilter extends GPUImageFilter {
    public static final String BRIGHTNESS_FRAGMENT_SHADER =
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform lowp float brightness;\n" +
            "void main() {\n" +
            "  lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "  gl_FragColor = vec4(c.rgb + vec3(brightness), c.a);\n" +
            "}";

    private int location;
    private float brightness;

    public GPUImageBrightnessFilter() { this(0f); }
    public GPUImageBrightnessFilter(float brightness) {
        super(NO_FILTER_VERTEX_SHADER, BRIGHTNESS_FRAGMENT_SHADER);
        this.brightness = brightness;
    }

    @Override public void onInit() { super.onInit(); location = GLES20.glGetUniformLocation(getProgram(), "brightness"); }
    @Override public void onInitialized() { super.onInitialized(); setBrightness(brightness); }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
        if (isInitialized()) setFloat(location, brightness);
    }

    @Override
    public Bitmap applyOnCpu(Bitmap bitmap) {
        float o = brightness * 255f;
        return GPUImageColorMatrixFilter.applyMatrix(bitmap, new ColorMatrix(new float[]{
                1, 0, 0, 0, o, 0, 1, 0, 0, o, 0, 0, 1, 0, o, 0, 0, 0, 1, 0}));
    }
}
