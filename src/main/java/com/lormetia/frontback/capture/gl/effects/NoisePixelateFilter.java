/*
 * Pixelates a picture into square blocks whose size changes from cell to cell of a noise grid. The
 * fragment shader works out a block width for each fragment and samples the centre of that block.
 * The Java side keeps the block width and noise scale and pushes them into shader uniforms once
 * the program is linked.
 */
package com.lormetia.frontback.capture.gl.effects;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Pixelates the picture into blocks whose size wobbles with a noise pattern ("PerlinPixellate").
 * fractionalWidth is the block width as a fraction of the picture width; scale is the noise scale.
 */
public class NoisePixelateFilter extends GPUImageFilter {
    private static final String FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform highp float fractionalWidthOfPixel;\n" +
            "uniform highp float scale;\n" +
            "\n" +
            "highp float rand(highp vec2 co) {\n" +
            "    return fract(sin(dot(co, vec2(12.9898, 78.233))) * 43758.5453);\n" +
            "}\n" +
            "\n" +
            "void main() {\n" +
            "    highp vec2 cell = floor(textureCoordinate * scale);\n" +
            "    highp float noise = rand(cell);\n" +
            "    highp float width = fractionalWidthOfPixel * (0.5 + noise);\n" +
            "    highp vec2 sampleDivisor = vec2(width);\n" +
            "    highp vec2 samplePos = textureCoordinate - mod(textureCoordinate, sampleDivisor) + 0.5 * sampleDivisor;\n" +
            "    gl_FragColor = texture2D(inputImageTexture, samplePos);\n" +
            "}";

    private float fractionalWidth;
    private float scale;
    private int fractionalWidthLocation;
    private int scaleLocation;

    public NoisePixelateFilter() {
        this(0.05f, 14f);
    }

    public NoisePixelateFilter(float fractionalWidth, float scale) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        this.fractionalWidth = fractionalWidth;
        this.scale = scale;
    }

    @Override
    public void onInit() {
        super.onInit();
        // Uniform locations exist only after super.onInit has linked the program.
        fractionalWidthLocation = GLES20.glGetUniformLocation(getProgram(), "fractionalWidthOfPixel");
        scaleLocation = GLES20.glGetUniformLocation(getProgram(), "scale");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Sends the stored values again once the locations are known, so values set through the
        // constructor reach the shader.
        setFractionalWidth(fractionalWidth);
        setScale(scale);
    }

    public void setFractionalWidth(float fractionalWidth) {
        this.fractionalWidth = fractionalWidth;
        setFloat(fractionalWidthLocation, fractionalWidth);
    }

    public void setScale(float scale) {
        this.scale = scale;
        setFloat(scaleLocation, scale);
    }
}
