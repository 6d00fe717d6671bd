// Stand-in for GPUImage's GPUImageGrayscaleFilter: luminance to grey.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

public class GPUImageGrayscaleFilter extends GPUImageFilter {
    public static final String GRAYSCALE_FRAGMENT_SHADER =
            "precision highp float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "const highp vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
            "void main() {\n" +
            "  lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "  float l = dot(c.rgb, W);\n" +
            "  gl_FragColor = vec4(vec3(l), c.a);\n" +
            "}";

    public GPUImageGrayscaleFilter() { super(NO_FILTER_VERTEX_SHADER, GRAYSCALE_FRAGMENT_SHADER); }

    /**
     * The library's filters have no CPU path; this one adds it by desaturating with a colour
     * matrix rather than the shader's weights.
     */
    @Override
    public Bitmap applyOnCpu(Bitmap bitmap) {
        ColorMatrix m = new ColorMatrix();
        m.setSaturation(0f);
        return GPUImageColorMatrixFilter.applyMatrix(bitmap, m);
    }
}
