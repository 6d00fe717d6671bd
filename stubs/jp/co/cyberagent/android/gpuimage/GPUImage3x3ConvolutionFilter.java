// Stand-in for GPUImage's GPUImage3x3ConvolutionFilter: a 3x3 convolution kernel.
package jp.co.cyberagent.android.gpuimage;

import android.opengl.GLES20;

public class GPUImage3x3ConvolutionFilter extends GPUImage3x3TextureSamplingFilter {
    public static final String THREE_X_THREE_TEXTURE_SAMPLING_FRAGMENT_SHADER =
            "precision highp float;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform mediump mat3 convolutionMatrix;\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 leftTextureCoordinate;\n" +
            "varying vec2 rightTextureCoordinate;\n" +
            "varying vec2 topTextureCoordinate;\n" +
            "varying vec2 topLeftTextureCoordinate;\n" +
            "varying vec2 topRightTextureCoordinate;\n" +
            "varying vec2 bottomTextureCoordinate;\n" +
            "varying vec2 bottomLeftTextureCoordinate;\n" +
            "varying vec2 bottomRightTextureCoordinate;\n" +
            "void main() {\n" +
            "  mediump vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "  mediump vec3 sum = texture2D(inputImageTexture, topLeftTextureCoordinate).rgb * convolutionMatrix[0][0]\n" +
            "    + texture2D(inputImageTexture, topTextureCoordinate).rgb * convolutionMatrix[0][1]\n" +
            "    + texture2D(inputImageTexture, topRightTextureCoordinate).rgb * convolutionMatrix[0][2]\n" +
            "    + texture2D(inputImageTexture, leftTextureCoordinate).rgb * convolutionMatrix[1][0]\n" +
            "    + c.rgb * convolutionMatrix[1][1]\n" +
            "    + texture2D(inputImageTexture, rightTextureCoordinate).rgb * convolutionMatrix[1][2]\n" +
            "    + texture2D(inputImageTexture, bottomLeftTextureCoordinate).rgb * convolutionMatrix[2][0]\n" +
            "    + texture2D(inputImageTexture, bottomTextureCoordinate).rgb * convolutionMatrix[2][1]\n" +
            "    + texture2D(inputImageTexture, bottomRightTextureCoordinate).rgb * convolutionMatrix[2][2];\n" +
            "  gl_FragColor = vec4(sum, c.a);\n" +
            "}";

    private float[] kernel;
    private int kernelLocation;

    public GPUImage3x3ConvolutionFilter() { this(new float[]{0, 0, 0, 0, 1, 0, 0, 0, 0}); }

    public GPUImage3x3ConvolutionFilter(float[] kernel) {
        super(THREE_X_THREE_TEXTURE_SAMPLING_FRAGMENT_SHADER);
        this.kernel = kernel;
    }

    @Override public void onInit() { super.onInit(); kernelLocation = GLES20.glGetUniformLocation(getProgram(), "convolutionMatrix"); }
    @Override public void onInitialized() { super.onInitialized(); setConvolutionKernel(kernel); }

    public void setConvolutionKernel(float[] kernel) {
        this.kernel = kernel;
        if (isInitialized()) setUniformMatrix3f(kernelLocation, kernel);
    }
}
