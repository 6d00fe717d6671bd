// Stand-in for GPUImage's GPUImageAddBlendFilter: adds the second image to the first.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageAddBlendFilter extends GPUImageTwoInputFilter {
    public static final String FRAGMENT_SHADER =
            "varying highp vec2 textureCoordinate;\n" +
            "varying highp vec2 textureCoordinate2;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "void main() {\n" +
            "  lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
            "  lowp vec4 over = texture2D(inputImageTexture2, textureCoordinate2);\n" +
            "  gl_FragColor = vec4(min(base.rgb + over.rgb * over.a, vec3(1.0)), base.a);\n" +
            "}";

    public GPUImageAddBlendFilter() { super(FRAGMENT_SHADER); }
}
