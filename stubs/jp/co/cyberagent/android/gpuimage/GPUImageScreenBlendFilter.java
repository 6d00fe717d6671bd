// Stand-in for GPUImage's GPUImageScreenBlendFilter: screen blend of the second image over the first.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageScreenBlendFilter extends GPUImageTwoInputFilter {
    /**
     * The library screens all four channels with no alpha weighting, but this weights the overlay
     * by its alpha and keeps the base alpha.
     */
    public static final String FRAGMENT_SHADER =
            "varying highp vec2 textureCoordinate;\n" +
            "varying highp vec2 textureCoordinate2;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "void main() {\n" +
            "  lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
            "  lowp vec4 over = texture2D(inputImageTexture2, textureCoordinate2);\n" +
            "  gl_FragColor = vec4(1.0 - (1.0 - base.rgb) * (1.0 - over.rgb * over.a), base.a);\n" +
            "}";

    public GPUImageScreenBlendFilter() { super(FRAGMENT_SHADER); }
}
