package com.lormetia.frontback.capture.gl.texture;

/**
 * A GL texture that a filter host reads from: the camera's external texture or the colour
 * attachment of a framebuffer.
 */
public interface Texture {
    int getTextureId();
}
