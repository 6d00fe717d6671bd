/*
 * Owns one GL framebuffer whose colour attachment is an RGBA texture sized by allocate, so one
 * pass can draw into it and a later pass can sample it by texture id. allocate keeps the existing
 * objects when the size is unchanged and otherwise releases and recreates them. release deletes
 * both GL names and zeroes them, and isAllocated reads that state back.
 */
package com.lormetia.frontback.capture.gl.texture;

import android.opengl.GLES20;

/**
 * A framebuffer with one RGBA texture as colour attachment. Must be used on the GL thread.
 */
public class FramebufferImpl implements Framebuffer {
    private int framebufferId = 0;
    private int textureId = 0;
    private int width;
    private int height;

    @Override
    public synchronized void allocate(int width, int height) {
        // Same size and already allocated: the existing objects are kept and nothing is recreated.
        if (isAllocated() && this.width == width && this.height == height) {
            return;
        }
        // Frees the old names before generating new ones, so resizing does not leak GL objects.
        release();
        this.width = width;
        this.height = height;

        // One scratch array receives both generated names in turn.
        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        framebufferId = ids[0];
        GLES20.glGenTextures(1, ids, 0);
        textureId = ids[0];

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Null pixel data allocates storage of width by height without uploading anything.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureId, 0);
        // Restores the default bindings so that later GL calls do not modify this texture or draw
        // into this framebuffer by accident.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public synchronized void release() {
        // The zero checks let release run more than once; width and height keep their last values.
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
        if (framebufferId != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{framebufferId}, 0);
            framebufferId = 0;
        }
    }

    @Override
    public int getFramebufferId() {
        return framebufferId;
    }

    @Override
    public int getTextureId() {
        return textureId;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public boolean isAllocated() {
        // Only the framebuffer name decides this; the texture name is not checked.
        return framebufferId != 0;
    }
}
