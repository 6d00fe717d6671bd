package com.lormetia.frontback.capture.gl.effects;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.lormetia.frontback.capture.gl.texture.FramebufferImpl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.OpenGlUtils;

/**
 * Renders {@code overlayBitmap} through {@code overlayFilter} into an offscreen framebuffer,
 * then uses the result as the second input texture of {@code baseFilter}.
 */
@SuppressWarnings("WeakerAccess")
class BitmapOverlayFilter extends GPUImageFilter{

    private final GPUImageTwoInputFilter baseFilter;
    private final GPUImageFilter overlayFilter;
    private final Bitmap overlayBitmap;
    private final FloatBuffer textureBuffer;

    private final FramebufferImpl framebuffer = new FramebufferImpl();
    /**
     * -1 means no texture is loaded yet. loadBitmapTexture tests for it and onDestroy() sets it back.
     */
    private int bitmapTexture = -1;
    /** Whether the last load took bitmapTexture from the bitmap (ours to delete), not from the input. */
    private boolean ownsBitmapTexture;
    private final int[] previousFramebuffer = new int[1];

    BitmapOverlayFilter(GPUImageTwoInputFilter baseFilter, GPUImageFilter overlayFilter, Bitmap overlayBitmap) {
        this.baseFilter = baseFilter;
        this.overlayFilter = overlayFilter;
        this.overlayBitmap = overlayBitmap;
        float[] vertexes = TextureRotationUtil.TEXTURE_NO_ROTATION;
        // Four bytes per float. Native order lets GL read the values as written.
        textureBuffer = ByteBuffer.allocateDirect(4 * vertexes.length)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        textureBuffer.put(vertexes).position(0);
    }

    @Override
    public void onInit() {
        super.onInit();
        baseFilter.init();
        overlayFilter.init();
    }

    @Override
    public void onDestroy() {
        // Resetting to -1 makes the next draw upload the bitmap again. A borrowed input texture
        // belongs to the caller and is not deleted.
        if (ownsBitmapTexture) {
            GLES20.glDeleteTextures(1, new int[] { bitmapTexture }, 0);
        }
        bitmapTexture = -1;
        framebuffer.release();
        overlayFilter.destroy();
        baseFilter.destroy();
        super.onDestroy();
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (isInitialized()) {
            // ensure bitmap is loaded
            loadBitmapTexture(textureId);

            // Save current bound framebuffer
            GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previousFramebuffer, 0);

            // Render to our binding framebuffer
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer.getFramebufferId());
            // Clear to transparent so areas the overlay leaves undrawn add nothing when mixed.
            GLES20.glClearColor(0, 0, 0, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // The overlay uses this filter's own texture coordinates. The caller's textureBuffer
            // goes only to baseFilter.
            overlayFilter.onDraw(bitmapTexture, cubeBuffer, this.textureBuffer);

            // restore previous framebuffer and mix base and overlay textures
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previousFramebuffer[0]);
            // This must be set before baseFilter draws, or it mixes with a stale texture.
            baseFilter.mFilterSourceTexture2 = framebuffer.getTextureId();
            baseFilter.onDraw(textureId, cubeBuffer, textureBuffer);

            // Release bound framebuffer
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    /**
     * Loads at most once per texture lifetime.
     */
    private void loadBitmapTexture(int defaultTextureId) {
        if (bitmapTexture == -1) {
            ownsBitmapTexture = overlayBitmap != null && !overlayBitmap.isRecycled();
            if (ownsBitmapTexture) {
                bitmapTexture = OpenGlUtils.loadTexture(overlayBitmap, -1, false);
            } else {
                // A null or recycled bitmap falls back to the input texture itself.
                bitmapTexture = defaultTextureId;
            }
        }
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        overlayFilter.onOutputSizeChanged(width, height);
        baseFilter.onOutputSizeChanged(width, height);
        // The offscreen target is sized to the output so both passes cover the same pixels.
        framebuffer.allocate(width, height);
    }

}
