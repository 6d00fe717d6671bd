/*
 * Draws the camera's external texture into an owned framebuffer, so later filters can read the
 * frame as an ordinary texture. Callers forward crop ratios, mirroring, flipping and the
 * SurfaceTexture to the filter.
 */
package com.lormetia.frontback.capture.gl.hosts;

import android.graphics.SurfaceTexture;

import com.lormetia.frontback.capture.gl.texture.FramebufferImpl;
import com.lormetia.frontback.capture.gl.effects.ExternalTextureFilter;

public class CameraFilterHost extends FilterHost<ExternalTextureFilter> {
  public CameraFilterHost() {
    super(new ExternalTextureFilter());
    setOutputBuffer(new FramebufferImpl());
  }

  @Override public void setSize(int width, int height) {
    super.setSize(width, height);
    // The owned buffer is allocated to the same size as the filter's output.
    getOutputBuffer().allocate(width, height);
  }

  public void setRatios(float x, float y) {
    getFilter().setRatios(x, y);
  }

  public void setMirrored(boolean mirrored) {
    // Mirroring maps to the filter's X flip, and flipping maps to its Y flip.
    getFilter().setFlipX(mirrored);
  }

  public void setFlipped(boolean flipped) {
    getFilter().setFlipY(flipped);
  }

  public void setTexture(SurfaceTexture surfaceTexture) {
    getFilter().updateTexture(surfaceTexture);
  }
}
