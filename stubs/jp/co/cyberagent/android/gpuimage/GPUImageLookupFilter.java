// Stand-in for GPUImage's GPUImageLookupFilter: maps colours through a 512x512 lookup image (64 tiles of 64x64) given with setBitmap.
package jp.co.cyberagent.android.gpuimage;

import android.opengl.GLES20;

public class GPUImageLookupFilter extends GPUImageTwoInputFilter {
    public static final String LOOKUP_FRAGMENT_SHADER =
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "uniform lowp float intensity;\n" +
            "void main() {\n" +
            "  highp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "  highp float slice = color.b * 63.0;\n" +
            "  highp vec2 tileA = vec2(mod(floor(slice), 8.0), floor(floor(slice) / 8.0));\n" +
            "  highp vec2 tileB = vec2(mod(ceil(slice), 8.0), floor(ceil(slice) / 8.0));\n" +
            "  highp vec2 inTile = 0.5 / 512.0 + (63.0 / 512.0) * color.rg;\n" +
            "  lowp vec4 a = texture2D(inputImageTexture2, tileA * 0.125 + inTile);\n" +
            "  lowp vec4 b = texture2D(inputImageTexture2, tileB * 0.125 + inTile);\n" +
            "  lowp vec4 mapped = mix(a, b, fract(slice));\n" +
            "  gl_FragColor = mix(color, vec4(mapped.rgb, color.a), intensity);\n" +
            "}";

    private int intensityLocation;
    private float intensity;

    public GPUImageLookupFilter() { this(1.0f); }
    public GPUImageLookupFilter(float intensity) {
        super(LOOKUP_FRAGMENT_SHADER);
        this.intensity = intensity;
    }

    @Override
    public void onInit() {
        super.onInit();
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setIntensity(intensity);
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
        if (isInitialized()) setFloat(intensityLocation, intensity);
    }
}
