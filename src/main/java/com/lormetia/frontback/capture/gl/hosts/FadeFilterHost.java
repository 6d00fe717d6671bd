/*
 * Applies a vignette whose start and end both equal one intensity value. At intensity 0 the filter
 * is skipped entirely.
 */
package com.lormetia.frontback.capture.gl.hosts;

import com.lormetia.frontback.capture.gl.texture.Texture;
import com.lormetia.frontback.capture.gl.effects.VignetteFilter;

import java.nio.FloatBuffer;

/**
 * Wraps {@link VignetteFilter} by extending {@link FilterHost}.
 */
public class FadeFilterHost extends FilterHost<VignetteFilter> {
  /**
   * This starts at 0, so render passes the source through until setIntensity sets a nonzero value.
   */
  private float intensity;

  public FadeFilterHost() {
    super(new VignetteFilter());
  }

  public void setIntensity(float intensity) {
    this.intensity = intensity;
    getFilter().setVignetteStart(intensity);
    getFilter().setVignetteEnd(intensity);
  }

  @Override public Texture render(Texture src, FloatBuffer vertex, FloatBuffer texture) {
    // With zero intensity the input texture is returned unchanged, and no framebuffer is bound.
    return intensity != 0 ? super.render(src, vertex, texture) : src;
  }
}
