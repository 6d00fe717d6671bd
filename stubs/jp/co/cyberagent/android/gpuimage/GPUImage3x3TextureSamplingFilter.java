// Stand-in for GPUImage's GPUImage3x3TextureSamplingFilter: a vertex shader passing the 8 neighbour texel coordinates.
package jp.co.cyberagent.android.gpuimage;

import android.opengl.GLES20;

public class GPUImage3x3TextureSamplingFilter extends GPUImageFilter {
    public static final String THREE_X_THREE_TEXTURE_SAMPLING_VERTEX_SHADER =
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "uniform highp float texelWidth;\n" +
            "uniform highp float texelHeight;\n" +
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
            "  gl_Position = position;\n" +
            "  vec2 w = vec2(texelWidth, 0.0);\n" +
            "  vec2 h = vec2(0.0, texelHeight);\n" +
            "  vec2 wh = vec2(texelWidth, texelHeight);\n" +
            "  vec2 wnh = vec2(texelWidth, -texelHeight);\n" +
            "  textureCoordinate = inputTextureCoordinate.xy;\n" +
            "  leftTextureCoordinate = textureCoordinate - w;\n" +
            "  rightTextureCoordinate = textureCoordinate + w;\n" +
            "  topTextureCoordinate = textureCoordinate - h;\n" +
            "  topLeftTextureCoordinate = textureCoordinate - wh;\n" +
            "  topRightTextureCoordinate = textureCoordinate + wnh;\n" +
            "  bottomTextureCoordinate = textureCoordinate + h;\n" +
            "  bottomLeftTextureCoordinate = textureCoordinate - wnh;\n" +
            "  bottomRightTextureCoordinate = textureCoordinate + wh;\n" +
            "}";

    private int texelWidthLocation, texelHeightLocation;
    private float lineSize = 1f;
    private boolean texelSizeSet;
    private float texelWidth, texelHeight;

    public GPUImage3x3TextureSamplingFilter() { this(NO_FILTER_FRAGMENT_SHADER); }
    public GPUImage3x3TextureSamplingFilter(String fragmentShader) { super(THREE_X_THREE_TEXTURE_SAMPLING_VERTEX_SHADER, fragmentShader); }

    @Override
    public void onInit() {
        super.onInit();
        texelWidthLocation = GLES20.glGetUniformLocation(getProgram(), "texelWidth");
        texelHeightLocation = GLES20.glGetUniformLocation(getProgram(), "texelHeight");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        if (texelSizeSet) { setTexelWidth(texelWidth); setTexelHeight(texelHeight); }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        if (!texelSizeSet) setLineSize(lineSize);
    }

    public void setTexelWidth(float w) { texelSizeSet = true; texelWidth = w; setFloat(texelWidthLocation, w); }
    public void setTexelHeight(float h) { texelSizeSet = true; texelHeight = h; setFloat(texelHeightLocation, h); }

    public void setLineSize(float size) {
        lineSize = size;
        setFloat(texelWidthLocation, size / Math.max(1, getOutputWidth()));
        setFloat(texelHeightLocation, size / Math.max(1, getOutputHeight()));
    }
}
