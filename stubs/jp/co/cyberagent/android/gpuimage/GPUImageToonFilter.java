// Stand-in for GPUImage's GPUImageToonFilter: Sobel edges drawn black over colours quantised to a few levels.
package jp.co.cyberagent.android.gpuimage;

import android.opengl.GLES20;

public class GPUImageToonFilter extends GPUImage3x3TextureSamplingFilter {
    public static final String TOON_FRAGMENT_SHADER =
            "precision highp float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 leftTextureCoordinate;\n" +
            "varying vec2 rightTextureCoordinate;\n" +
            "varying vec2 topTextureCoordinate;\n" +
            "varying vec2 topLeftTextureCoordinate;\n" +
            "varying vec2 topRightTextureCoordinate;\n" +
            "varying vec2 bottomTextureCoordinate;\n" +
            "varying vec2 bottomLeftTextureCoordinate;\n" +
            "varying vec2 bottomRightTextureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform highp float threshold;\n" +
            "uniform highp float quantizationLevels;\n" +
            "const highp vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
            "float lum(vec2 p) { return dot(texture2D(inputImageTexture, p).rgb, W); }\n" +
            "void main() {\n" +
            "  vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "  float tl = lum(topLeftTextureCoordinate), t = lum(topTextureCoordinate), tr = lum(topRightTextureCoordinate);\n" +
            "  float l = lum(leftTextureCoordinate), r = lum(rightTextureCoordinate);\n" +
            "  float bl = lum(bottomLeftTextureCoordinate), b = lum(bottomTextureCoordinate), br = lum(bottomRightTextureCoordinate);\n" +
            "  float gx = -tl - 2.0 * l - bl + tr + 2.0 * r + br;\n" +
            "  float gy = -tl - 2.0 * t - tr + bl + 2.0 * b + br;\n" +
            "  float edge = length(vec2(gx, gy));\n" +
            "  vec3 q = floor(c.rgb * quantizationLevels + 0.5) / quantizationLevels;\n" +
            "  gl_FragColor = vec4(q * (1.0 - step(threshold, edge)), c.a);\n" +
            "}";

    private float threshold, quantizationLevels;
    private int thresholdLocation, levelsLocation;

    public GPUImageToonFilter() { this(0.2f, 10f); }

    public GPUImageToonFilter(float threshold, float quantizationLevels) {
        super(TOON_FRAGMENT_SHADER);
        this.threshold = threshold;
        this.quantizationLevels = quantizationLevels;
    }

    @Override
    public void onInit() {
        super.onInit();
        thresholdLocation = GLES20.glGetUniformLocation(getProgram(), "threshold");
        levelsLocation = GLES20.glGetUniformLocation(getProgram(), "quantizationLevels");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setThreshold(threshold);
        setQuantizationLevels(quantizationLevels);
    }

    public void setThreshold(float t) { threshold = t; if (isInitialized()) setFloat(thresholdLocation, t); }
    public void setQuantizationLevels(float q) { quantizationLevels = q; if (isInitialized()) setFloat(levelsLocation, q); }
}
