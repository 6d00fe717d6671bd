// Stand-in for GPUImage's GPUImageOpacityFilter: scales the alpha (1 = unchanged).
package jp.co.cyberagent.android.gpuimage;

import android.opengl.GLES20;

public class GPUImageOpacityFilter extends GPUImageFilter {
    public static final String OPACITY_FRAGMENT_SHADER =
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform lowp float opacity;\n" +
            "void main() {\n" +
            "  lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "  gl_FragColor = vec4(c.rgb, c.a * opacity);\n" +
            "}";

    private int location;
    private float opacity;

    public GPUImageOpacityFilter() { this(1f); }
    public GPUImageOpacityFilter(float opacity) {
        super(NO_FILTER_VERTEX_SHADER, OPACITY_FRAGMENT_SHADER);
        this.opacity = opacity;
    }

    @Override public void onInit() { super.onInit(); location = GLES20.glGetUniformLocation(getProgram(), "opacity"); }
    @Override public void onInitialized() { super.onInitialized(); setOpacity(opacity); }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
        if (isInitialized()) setFloat(location, opacity);
    }
}
