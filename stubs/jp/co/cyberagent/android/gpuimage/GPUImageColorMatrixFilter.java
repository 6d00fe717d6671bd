// Stand-in for GPUImage's GPUImageColorMatrixFilter: a 4x4 colour matrix mixed with the original by intensity.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.opengl.GLES20;

public class GPUImageColorMatrixFilter extends GPUImageFilter {
    public static final String COLOR_MATRIX_FRAGMENT_SHADER =
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform lowp mat4 colorMatrix;\n" +
            "uniform lowp float intensity;\n" +
            "void main() {\n" +
            "  lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "  lowp vec4 o = c * colorMatrix;\n" +
            "  gl_FragColor = (intensity * o) + ((1.0 - intensity) * c);\n" +
            "}";

    private float intensity;
    private float[] colorMatrix;
    private int matrixLocation, intensityLocation;

    public GPUImageColorMatrixFilter() {
        this(1f, new float[]{1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1});
    }

    public GPUImageColorMatrixFilter(float intensity, float[] colorMatrix) {
        super(NO_FILTER_VERTEX_SHADER, COLOR_MATRIX_FRAGMENT_SHADER);
        this.intensity = intensity;
        this.colorMatrix = colorMatrix;
    }

    @Override
    public void onInit() {
        super.onInit();
        matrixLocation = GLES20.glGetUniformLocation(getProgram(), "colorMatrix");
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setIntensity(intensity);
        setColorMatrix(colorMatrix);
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
        if (isInitialized()) setFloat(intensityLocation, intensity);
    }

    public void setColorMatrix(float[] m) {
        colorMatrix = m;
        if (isInitialized()) setUniformMatrix4f(matrixLocation, m);
    }

    /** The 4x4 row matrix applied with android.graphics.ColorMatrix. */
    @Override
    public Bitmap applyOnCpu(Bitmap bitmap) {
        // The library's GPUImageColorMatrixFilter has no CPU path; this stub adds one that blends
        // the matrix with identity as k·M + (1−k)·I, so k = 0.25 turns a diagonal entry of 0 into
        // 0.75 and leaves the offset column at zero.
        float[] m = colorMatrix;
        float k = intensity;
        float[] cm = new float[20];
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                // GLSL "c * M" uses the matrix columns, i.e. the transposed rows.
                float v = m[r * 4 + c] * k + (r == c ? 1 - k : 0);
                cm[r * 5 + c] = v;
            }
        }
        return applyMatrix(bitmap, new ColorMatrix(cm));
    }

    static Bitmap applyMatrix(Bitmap bitmap, ColorMatrix matrix) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint p = new Paint();
        p.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(bitmap, 0, 0, p);
        return out;
    }
}
