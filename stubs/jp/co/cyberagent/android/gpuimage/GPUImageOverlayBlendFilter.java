// Stand-in for GPUImage's GPUImageOverlayBlendFilter: overlay blend (multiply in the darks, screen in the lights) of the second image over the first.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageOverlayBlendFilter extends GPUImageTwoInputFilter {
    public static final String FRAGMENT_SHADER =
            "varying highp vec2 textureCoordinate;\n" +
            "varying highp vec2 textureCoordinate2;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "void main() {\n" +
            "  mediump vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
            "  mediump vec4 over = texture2D(inputImageTexture2, textureCoordinate2);\n" +
            "  mediump vec3 lo = 2.0 * base.rgb * over.rgb; mediump vec3 hi = 1.0 - 2.0 * (1.0 - base.rgb) * (1.0 - over.rgb); mediump vec3 o = mix(lo, hi, step(0.5, base.rgb)); gl_FragColor = vec4(mix(base.rgb, o, over.a), base.a);\n" +
            "}";

    public GPUImageOverlayBlendFilter() { super(FRAGMENT_SHADER); }
}
