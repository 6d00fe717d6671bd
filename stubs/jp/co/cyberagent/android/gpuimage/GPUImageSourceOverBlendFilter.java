// Stand-in for GPUImage's GPUImageSourceOverBlendFilter: the second image composited over the first by its alpha.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSourceOverBlendFilter extends GPUImageTwoInputFilter {
    public static final String FRAGMENT_SHADER =
            "varying highp vec2 textureCoordinate;\n" +
            "varying highp vec2 textureCoordinate2;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "void main() {\n" +
            "  lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
            "  lowp vec4 over = texture2D(inputImageTexture2, textureCoordinate2);\n" +
            "  gl_FragColor = vec4(mix(base.rgb, over.rgb, over.a), base.a);\n" +
            "}";

    public GPUImageSourceOverBlendFilter() { super(FRAGMENT_SHADER); }
}
