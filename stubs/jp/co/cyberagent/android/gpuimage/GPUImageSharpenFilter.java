// Stand-in for GPUImage's GPUImageSharpenFilter: unsharp sharpening (-4..4).
package jp.co.cyberagent.android.gpuimage;

import android.opengl.GLES20;

public class GPUImageSharpenFilter extends GPUImage3x3TextureSamplingFilter {
    public static final String SHARPEN_FRAGMENT_SHADER =
            "precision highp float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 leftTextureCoordinate;\n" +
            "varying vec2 rightTextureCoordinate;\n" +
            "varying vec2 topTextureCoordinate;\n" +
            "varying vec2 bottomTextureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform float sharpness;\n" +
            "void main() {\n" +
            "  vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "  vec3 n = texture2D(inputImageTexture, leftTextureCoordinate).rgb + texture2D(inputImageTexture, rightTextureCoordinate).rgb\n" +
            "    + texture2D(inputImageTexture, topTextureCoordinate).rgb + texture2D(inputImageTexture, bottomTextureCoordinate).rgb;\n" +
            "  gl_FragColor = vec4(c.rgb * (1.0 + 4.0 * sharpness) - n * sharpness, c.a);\n" +
            "}";

    private float sharpness;
    private int location;

    public GPUImageSharpenFilter() { this(0f); }
    public GPUImageSharpenFilter(float sharpness) {
        super(SHARPEN_FRAGMENT_SHADER);
        this.sharpness = sharpness;
    }

    @Override public void onInit() { super.onInit(); location = GLES20.glGetUniformLocation(getProgram(), "sharpness"); }
    @Override public void onInitialized() { super.onInitialized(); setSharpness(sharpness); }

    public void setSharpness(float s) {
        sharpness = s;
        if (isInitialized()) setFloat(location, s);
    }
}
