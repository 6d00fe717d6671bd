// Stand-in for GPUImage's GPUImageMultiplyBlendFilter: multiplies the first image by the second (weighted by its alpha).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageMultiplyBlendFilter extends GPUImageTwoInputFilter {
    /**
     * Unlike the library's multiply blend, which mixes both alphas into the result, this keeps the
     * base alpha and weights only by the overlay alpha.
     */
    public static final String FRAGMENT_SHADER =
            "varying highp vec2 textureCoordinate;\n" +
            "varying highp vec2 textureCoordinate2;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "void main() {\n" +
            "  mediump vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
            "  mediump vec4 over = texture2D(inputImageTexture2, textureCoordinate2);\n" +
            "  gl_FragColor = vec4(mix(base.rgb, base.rgb * over.rgb, over.a), base.a);\n" +
            "}";

    public GPUImageMultiplyBlendFilter() { super(FRAGMENT_SHADER); }
}
