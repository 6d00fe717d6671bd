package com.lormetia.frontback.capture.gl.texture;

/**
 * An off-screen render target whose colour attachment is read by the next pass as a texture.
 */
public interface Framebuffer extends Texture {
    void allocate(int width, int height);

    void release();

    int getFramebufferId();

    boolean isAllocated();

    int getWidth();

    int getHeight();
}
