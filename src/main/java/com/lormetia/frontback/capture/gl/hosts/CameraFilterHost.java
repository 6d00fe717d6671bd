package com.lormetia.frontback.capture.gl.hosts;

import android.graphics.SurfaceTexture;

import com.lormetia.frontback.capture.gl.texture.FramebufferImpl;
import com.lormetia.frontback.capture.gl.effects.ExternalTextureFilter;

public class CameraFilterHost extends FilterHost<ExternalTextureFilter> {
  public CameraFilterHost() {
    super(new ExternalTextureFilter());
    // Uses its own framebuffer from the start, so render never draws to the default framebuffer.
    setOutputBuffer(new FramebufferImpl());
  }

  @Override public void setSize(int width, int height) {
    super.setSize(width, height);
    // Reallocates the output framebuffer so that it always matches the new size.
    getOutputBuffer().allocate(width, height);
  }

  public void setPoint(float x, float y) {
    getFilter().setRatios(x, y);
  }

  public void setFlag(boolean flag) {
    getFilter().setFlipX(flag);
  }

  public void setInverted(boolean inverted) {
    getFilter().setFlipY(inverted);
  }

  public void setTexture(SurfaceTexture surfaceTexture) {
    getFilter().updateTexture(surfaceTexture);
  }
}
