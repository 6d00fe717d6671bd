// Stand-in for GPUImage's GPUImageTransformFilter: applies a 4x4 transform (and an orthographic aspect-ratio projection) to the quad.
package jp.co.cyberagent.android.gpuimage;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GPUImageTransformFilter extends GPUImageFilter {
    public static final String TRANSFORM_VERTEX_SHADER =
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "uniform mat4 transformMatrix;\n" +
            "uniform mat4 orthographicMatrix;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "  gl_Position = transformMatrix * vec4(position.xyz, 1.0) * orthographicMatrix;\n" +
            "  textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";

    private final float[] orthographic = new float[16];
    private float[] transform3D = new float[16];
    private int transformLocation, orthographicLocation;
    /**
     * No setter exists here, so this and anchorTopLeft always stay false, unlike the library,
     * which exposes setters for both.
     */
    private boolean ignoreAspectRatio;
    private boolean anchorTopLeft;

    public GPUImageTransformFilter() {
        super(TRANSFORM_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
        Matrix.orthoM(orthographic, 0, -1f, 1f, -1f, 1f, -1f, 1f);
        Matrix.setIdentityM(transform3D, 0);
    }

    @Override
    public void onInit() {
        super.onInit();
        transformLocation = GLES20.glGetUniformLocation(getProgram(), "transformMatrix");
        orthographicLocation = GLES20.glGetUniformLocation(getProgram(), "orthographicMatrix");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setUniformMatrix4f(transformLocation, transform3D);
        setUniformMatrix4f(orthographicLocation, orthographic);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        if (!ignoreAspectRatio && width > 0) {
            float ratio = (float) height / width;
            Matrix.orthoM(orthographic, 0, -1f, 1f, -ratio, ratio, -1f, 1f);
            setUniformMatrix4f(orthographicLocation, orthographic);
        }
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        FloatBuffer vertices = cubeBuffer;
        if (!ignoreAspectRatio && getOutputWidth() > 0) {
            float ratio = (float) getOutputHeight() / getOutputWidth();
            // This builds a fixed quad and ignores the coordinates in cubeBuffer, whereas the
            // library scales the y values of the incoming cube buffer.
            float[] v = {-1f, -ratio, 1f, -ratio, -1f, ratio, 1f, ratio};
            if (anchorTopLeft) for (int i = 1; i < v.length; i += 2) v[i] -= ratio - 1f;
            vertices = ByteBuffer.allocateDirect(v.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            vertices.put(v).position(0);
        }
        super.onDraw(textureId, vertices, textureBuffer);
    }

    public void setTransform3D(float[] transform3D) {
        this.transform3D = transform3D;
        setUniformMatrix4f(transformLocation, transform3D);
    }
}
