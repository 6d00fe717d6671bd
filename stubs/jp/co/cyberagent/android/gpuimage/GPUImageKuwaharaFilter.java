// Stand-in for GPUImage's GPUImageKuwaharaFilter: the Kuwahara painterly filter (mean of the least-varying of four quadrants).
package jp.co.cyberagent.android.gpuimage;

import android.opengl.GLES20;

public class GPUImageKuwaharaFilter extends GPUImageFilter {
    public static final String KUWAHARA_FRAGMENT_SHADER =
            "precision highp float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform int radius;\n" +
            "uniform vec2 texel;\n" +
            "void main() {\n" +
            "  vec3 m[4]; vec3 s[4];\n" +
            "  for (int k = 0; k < 4; k++) { m[k] = vec3(0.0); s[k] = vec3(0.0); }\n" +
            "  float n = 0.0;\n" +
            "  for (int j = 0; j <= 10; j++) {\n" +
            "    if (j > radius) break;\n" +
            "    for (int i = 0; i <= 10; i++) {\n" +
            "      if (i > radius) break;\n" +
            "      vec3 a = texture2D(inputImageTexture, textureCoordinate + vec2(-float(i), -float(j)) * texel).rgb;\n" +
            "      vec3 b = texture2D(inputImageTexture, textureCoordinate + vec2(float(i), -float(j)) * texel).rgb;\n" +
            "      vec3 c = texture2D(inputImageTexture, textureCoordinate + vec2(float(i), float(j)) * texel).rgb;\n" +
            "      vec3 d = texture2D(inputImageTexture, textureCoordinate + vec2(-float(i), float(j)) * texel).rgb;\n" +
            "      m[0] += a; s[0] += a * a; m[1] += b; s[1] += b * b;\n" +
            "      m[2] += c; s[2] += c * c; m[3] += d; s[3] += d * d;\n" +
            "      n += 1.0;\n" +
            "    }\n" +
            "  }\n" +
            "  float best = 1e10; vec3 result = vec3(0.0);\n" +
            "  for (int k = 0; k < 4; k++) {\n" +
            "    vec3 mean = m[k] / n;\n" +
            "    vec3 v = abs(s[k] / n - mean * mean);\n" +
            "    float sigma = v.r + v.g + v.b;\n" +
            "    if (sigma < best) { best = sigma; result = mean; }\n" +
            "  }\n" +
            "  gl_FragColor = vec4(result, 1.0);\n" +
            "}";

    private int radius;
    private int radiusLocation, texelLocation;

    public GPUImageKuwaharaFilter() { this(3); }
    public GPUImageKuwaharaFilter(int radius) {
        super(NO_FILTER_VERTEX_SHADER, KUWAHARA_FRAGMENT_SHADER);
        this.radius = radius;
    }

    @Override
    public void onInit() {
        super.onInit();
        radiusLocation = GLES20.glGetUniformLocation(getProgram(), "radius");
        texelLocation = GLES20.glGetUniformLocation(getProgram(), "texel");
    }

    @Override public void onInitialized() { super.onInitialized(); setRadius(radius); }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // The texel step follows the output size here, whereas the library's shader uses a fixed
        // source size.
        setFloatVec2(texelLocation, new float[]{1f / Math.max(1, width), 1f / Math.max(1, height)});
    }

    public void setRadius(int radius) {
        // The radius is clamped to 0..10 to match the shader's loop limit; the library's setter
        // passes the value through unclamped.
        this.radius = Math.min(10, Math.max(0, radius));
        if (isInitialized()) setInteger(radiusLocation, this.radius);
    }
}
