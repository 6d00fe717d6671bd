// Stand-in for GPUImage's GPUImageFilter: one GLES20 shader pass drawing a texture on a quad; subclasses give shaders and uniforms.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.LinkedList;

public class GPUImageFilter {
    public static final String NO_FILTER_VERTEX_SHADER =
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "  gl_Position = position;\n" +
            "  textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";
    public static final String NO_FILTER_FRAGMENT_SHADER =
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    private final LinkedList<Runnable> runOnDraw = new LinkedList<>();
    private final String vertexShader;
    private final String fragmentShader;
    protected int mGLProgId;
    protected int mGLAttribPosition;
    protected int mGLUniformTexture;
    protected int mGLAttribTextureCoordinate;
    protected int mOutputWidth;
    protected int mOutputHeight;
    private boolean mIsInitialized;

    public GPUImageFilter() { this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER); }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    public final void init() {
        onInit();
        mIsInitialized = true;
        onInitialized();
    }

    public void onInit() {
        mGLProgId = OpenGlUtils.loadProgram(vertexShader, fragmentShader);
        mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");
        mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture");
        mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate");
    }

    public void onInitialized() {}

    public final void destroy() {
        mIsInitialized = false;
        GLES20.glDeleteProgram(mGLProgId);
        onDestroy();
    }

    public void onDestroy() {}

    public void onOutputSizeChanged(int width, int height) {
        mOutputWidth = width;
        mOutputHeight = height;
    }

    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        GLES20.glUseProgram(mGLProgId);
        runPendingOnDrawTasks();
        if (!mIsInitialized) return;
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        if (textureId != OpenGlUtils.NO_TEXTURE) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(mGLUniformTexture, 0);
        }
        onDrawArraysPre();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    protected void onDrawArraysPre() {}

    protected void runPendingOnDrawTasks() {
        synchronized (runOnDraw) {
            while (!runOnDraw.isEmpty()) runOnDraw.removeFirst().run();
        }
    }

    protected void runOnDraw(Runnable runnable) {
        synchronized (runOnDraw) { runOnDraw.addLast(runnable); }
    }

    public boolean isInitialized() { return mIsInitialized; }
    public int getOutputWidth() { return mOutputWidth; }
    public int getOutputHeight() { return mOutputHeight; }
    public int getProgram() { return mGLProgId; }

    /** A CPU version of this filter for hosts without OpenGL; null when there is none. */
    public Bitmap applyOnCpu(Bitmap bitmap) { return null; }

    protected void setInteger(final int location, final int value) {
        runOnDraw(new Runnable() { @Override public void run() { GLES20.glUniform1i(location, value); } });
    }
    protected void setFloat(final int location, final float value) {
        runOnDraw(new Runnable() { @Override public void run() { GLES20.glUniform1f(location, value); } });
    }
    protected void setFloatVec2(final int location, final float[] v) {
        runOnDraw(new Runnable() { @Override public void run() { GLES20.glUniform2fv(location, 1, v, 0); } });
    }
    protected void setFloatVec3(final int location, final float[] v) {
        runOnDraw(new Runnable() { @Override public void run() { GLES20.glUniform3fv(location, 1, v, 0); } });
    }
    protected void setPoint(final int location, final PointF p) {
        runOnDraw(new Runnable() { @Override public void run() { GLES20.glUniform2fv(location, 1, new float[]{p.x, p.y}, 0); } });
    }
    protected void setUniformMatrix3f(final int location, final float[] m) {
        runOnDraw(new Runnable() { @Override public void run() { GLES20.glUniformMatrix3fv(location, 1, false, m, 0); } });
    }
    protected void setUniformMatrix4f(final int location, final float[] m) {
        runOnDraw(new Runnable() { @Override public void run() { GLES20.glUniformMatrix4fv(location, 1, false, m, 0); } });
    }
}
