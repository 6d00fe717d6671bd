package com.lormetia.frontback.capture.gl.effects;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * A filter rendering an external (OES) texture.
 */
public class ExternalTextureFilter extends GPUImageFilter {

    // A full screen quad (triangle strip)
    private static final byte[] VERTEX_BYTES = new byte[] {-1, 1, -1, -1, 1, 1, 1, -1};

    /**
     * The coordinate is taken before uRatios scales the position, so the ratios shrink the quad
     * without changing which texels it samples. With identity matrices, vertex (-1, 1) gets
     * texture coordinate ((−1+1)·0.5, (1+1)·0.5) = (0, 1).
     */
    private static final String VERTEX = "" +

            // Default precision
            "precision mediump float;\n" +

            // External texture transform matrix
            "uniform mat4 uTransformM;\n" +

            // Internal (device orientation) transform matrix
            "uniform mat4 uOrientationM;\n" +

            // rendering ratio
            "uniform vec2 uRatios;\n" +

            // flip the final texture
            "uniform vec2 uFlip; \n" +

            // the vertex position attribute as a x,y couple
            "attribute vec2 position;\n" +

            // the computed texture coordinate that will vary for each fragments
            "varying vec2 textureCoordinate;\n" +

            "void main()\n" +
            "{\n" +

            "  gl_Position =  vec4(position, 0.0, 1.0);\n" +
                "  textureCoordinate = vec4((uTransformM * ((uOrientationM * gl_Position + 1.0)*0.5)).xy, 0.0, 1.0).xy;\n" +
                "  gl_Position.xy *= uRatios;\n" +
                "  if (uFlip.x == 1.0) {textureCoordinate.s = 1.0-textureCoordinate.s; }\n" +
                "  if (uFlip.y == 1.0) {textureCoordinate.t = 1.0-textureCoordinate.t; }\n" +
            "}";

    /**
     * SurfaceTexture frames live on the GL_TEXTURE_EXTERNAL_OES target, so the shader needs this
     * extension and a samplerExternalOES; a plain sampler2D cannot read them.
     */
    private static final String FRAGMENT = "" +

            "#extension GL_OES_EGL_image_external : require\n" +

            // Input external texture sampler
            "uniform samplerExternalOES inputImageTexture;\n" +

            // Interpolated texture coordinate
            "varying highp vec2 textureCoordinate;\n" +

            "void main()\n" +
            "{\n" +
            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    // Vertex buffer
    private ByteBuffer vertexBuffer = ByteBuffer.allocateDirect(VERTEX_BYTES.length);

    // Texture matrix taken from surface texture
    private final float[] transformMatrix = new float[16];

    // Internal texture transform matrix
    private final float[] orientationMatrix = new float[16];

    // Transform matrices location
    private int orientationLocation;
    private int transformLocation;

    // rendering ratios
    private float[] ratios = new float[2];
    private int ratiosLocation;

    private final float[] flip = new float[] { 0, 0 };
    private int flipLocation;


    public ExternalTextureFilter() {
        super(VERTEX, FRAGMENT);
        // GL reads from the buffer's current position, so rewind it after the put.
        vertexBuffer.put(VERTEX_BYTES).position(0);
    }

    @Override
    public void onInit() {
        super.onInit();
        // A zero-degree rotation about z sets orientationMatrix to identity. Left all zeros, it
        // would send every vertex to (0+1)·0.5 = 0.5 and sample a single texel.
        Matrix.setRotateM(orientationMatrix, 0, 0, 0, 0, 1);
        flipLocation = GLES20.glGetUniformLocation(mGLProgId, "uFlip");
        transformLocation = GLES20.glGetUniformLocation(mGLProgId, "uTransformM");
        orientationLocation = GLES20.glGetUniformLocation(mGLProgId, "uOrientationM");
        ratiosLocation = GLES20.glGetUniformLocation(mGLProgId, "uRatios");
    }

    @Override
    public synchronized void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {

        // Use program
        GLES20.glUseProgram(mGLProgId);

        // Send External texture transform matrix
        GLES20.glUniformMatrix4fv(transformLocation, 1, false, transformMatrix, 0);

        // Send device orientation matrix
        GLES20.glUniformMatrix4fv(orientationLocation, 1, false, orientationMatrix, 0);

        // Send rendering ratios
        GLES20.glUniform2fv(ratiosLocation, 1, ratios, 0);

        // send flip options
        GLES20.glUniform2fv(flipLocation, 1, flip, 0);

        // Activate texture 0 as the external input texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The bind target must match samplerExternalOES; binding as GL_TEXTURE_2D would leave the
        // sampler with nothing.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);

        // The vertex buffer as a triangle strip
        vertexBuffer.position(0);
        // Bytes are not normalized, so the stored -1 and 1 reach the shader as -1.0 and 1.0. Pairs
        // are tightly packed, hence stride 0.
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_BYTE, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);

        // Draw it
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);

        // After the draw the default framebuffer is bound, so later passes must bind their own
        // target again.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public synchronized void setFlipX(boolean value) {
        // The shader tests uFlip against exactly 1.0, so only 0 or 1 is ever stored.
        flip[0] = value ? 1 : 0;
    }

    public synchronized void setFlipY(boolean value) {
        flip[1] = value ? 1 : 0;
    }

    /**
     * Both ratios start at 0, which collapses the quad to a point until this is called. (1, 1)
     * fills the viewport and (0.5, 0.5) draws a centred half-size quad.
     */
    public void setRatios(float x, float y) {
        ratios[0] = x;
        ratios[1] = y;
    }

    /**
     * updateTexImage must come first: the transform matrix belongs to the frame it latches. It
     * must run on the thread that owns the GL context of the texture.
     */
    public void updateTexture(SurfaceTexture st) {
        st.updateTexImage();
        st.getTransformMatrix(transformMatrix);
    }

}
