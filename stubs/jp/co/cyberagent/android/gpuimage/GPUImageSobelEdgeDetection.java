// Stand-in for GPUImage's GPUImageSobelEdgeDetection: Sobel edge strength (white edges on black) of the luminance.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSobelEdgeDetection extends GPUImage3x3TextureSamplingFilter {
    static String edgeShader(String output) {
        return "precision mediump float;\n" +
                "varying vec2 textureCoordinate;\n" +
                "varying vec2 leftTextureCoordinate;\n" +
                "varying vec2 rightTextureCoordinate;\n" +
                "varying vec2 topTextureCoordinate;\n" +
                "varying vec2 topLeftTextureCoordinate;\n" +
                "varying vec2 topRightTextureCoordinate;\n" +
                "varying vec2 bottomTextureCoordinate;\n" +
                "varying vec2 bottomLeftTextureCoordinate;\n" +
                "varying vec2 bottomRightTextureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "float lum(vec2 p) { return dot(texture2D(inputImageTexture, p).rgb, vec3(0.2125, 0.7154, 0.0721)); }\n" +
                "void main() {\n" +
                "  float tl = lum(topLeftTextureCoordinate), t = lum(topTextureCoordinate), tr = lum(topRightTextureCoordinate);\n" +
                "  float l = lum(leftTextureCoordinate), r = lum(rightTextureCoordinate);\n" +
                "  float bl = lum(bottomLeftTextureCoordinate), b = lum(bottomTextureCoordinate), br = lum(bottomRightTextureCoordinate);\n" +
                "  float gx = -tl - 2.0 * l - bl + tr + 2.0 * r + br;\n" +
                "  float gy = -tl - 2.0 * t - tr + bl + 2.0 * b + br;\n" +
                "  float m = length(vec2(gx, gy));\n" +
                "  gl_FragColor = vec4(vec3(" + output + "), 1.0);\n" +
                "}";
    }

    /**
     * This runs as a single pass that computes luminance in the shader, whereas the library's
     * class is a filter group that chains a grayscale filter and a 3x3 sampling pass.
     */
    public GPUImageSobelEdgeDetection() { super(edgeShader("m")); }
}
