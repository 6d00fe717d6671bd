// Stand-in for GPUImage's GPUImageVignetteFilter: darkens towards a colour between vignetteStart and vignetteEnd (distances from the centre).
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;
import android.opengl.GLES20;

public class GPUImageVignetteFilter extends GPUImageFilter {
    public static final String VIGNETTING_FRAGMENT_SHADER =
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform lowp vec2 vignetteCenter;\n" +
            "uniform lowp vec3 vignetteColor;\n" +
            "uniform highp float vignetteStart;\n" +
            "uniform highp float vignetteEnd;\n" +
            "void main() {\n" +
            "  lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "  lowp float d = distance(textureCoordinate, vignetteCenter);\n" +
            "  lowp float p = smoothstep(vignetteStart, vignetteEnd, d);\n" +
            "  gl_FragColor = vec4(mix(c.rgb, vignetteColor, p), c.a);\n" +
            "}";

    private int centerLocation, colorLocation, startLocation, endLocation;
    private PointF center;
    private float[] color;
    private float start, end;

    public GPUImageVignetteFilter() { this(new PointF(0.5f, 0.5f), new float[]{0f, 0f, 0f}, 0.3f, 0.75f); }

    public GPUImageVignetteFilter(PointF center, float[] color, float start, float end) {
        super(NO_FILTER_VERTEX_SHADER, VIGNETTING_FRAGMENT_SHADER);
        this.center = center;
        this.color = color;
        this.start = start;
        this.end = end;
    }

    @Override
    public void onInit() {
        super.onInit();
        centerLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteCenter");
        colorLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteColor");
        startLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteStart");
        endLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteEnd");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setVignetteCenter(center);
        setVignetteColor(color);
        setVignetteStart(start);
        setVignetteEnd(end);
    }

    public void setVignetteCenter(PointF c) { center = c; if (isInitialized()) setPoint(centerLocation, c); }
    public void setVignetteColor(float[] c) { color = c; if (isInitialized()) setFloatVec3(colorLocation, c); }
    public void setVignetteStart(float s) { start = s; if (isInitialized()) setFloat(startLocation, s); }
    public void setVignetteEnd(float e) { end = e; if (isInitialized()) setFloat(endLocation, e); }
}
