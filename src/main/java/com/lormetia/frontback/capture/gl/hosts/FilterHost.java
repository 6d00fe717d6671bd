package com.lormetia.frontback.capture.gl.hosts;

import android.opengl.GLES20;

import com.crashlytics.android.Crashlytics;
import com.lormetia.frontback.capture.gl.texture.Framebuffer;
import com.lormetia.frontback.capture.gl.texture.Texture;
import com.lormetia.frontback.common.utils.ThrowableReporter;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * A wrapper for {@link jp.co.cyberagent.android.gpuimage.GPUImageFilter}. The host intends to hide
 * {@link jp.co.cyberagent.android.gpuimage.GPUImageFilter#onDraw(int, FloatBuffer, FloatBuffer)} method.
 * <p/>
 * The host lets you configure an output buffer, the default is the default frame buffer.
 * <p/>
 * This host requires the existence of an OpenGL context to be initialized.
 */
public class FilterHost<T extends GPUImageFilter> {
  private final T filter;
  private Framebuffer outputBuffer;

  public FilterHost(T filter) {
    this.filter = filter;
  }

  public void setOutputBuffer(Framebuffer outputBuffer) {
    this.outputBuffer = outputBuffer;
  }

  public void start() throws IllegalStateException {
    if (!filter.isInitialized()) {
      filter.init();
    }
  }

  public void setSize(int width, int height) {
    filter.onOutputSizeChanged(width, height);
  }

  /**
   * With no output buffer nothing is bound, so drawing goes to whatever framebuffer is currently
   * bound.
   */
  public Texture render(Texture src, FloatBuffer vertex, FloatBuffer texture) {
    if (outputBuffer != null) {
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputBuffer.getFramebufferId());
    }
    try {
      filter.onDraw(src.getTextureId(), vertex, texture);
    } catch (Throwable e) {
      Crashlytics.log("FILTER: " + filter.getClass().getSimpleName());
      ThrowableReporter.reportNonFatal(e);
      // On failure the framebuffer is left bound, and the input is returned unchanged.
      return src;
    }
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    // May return null when no output buffer was set.
    return outputBuffer;
  }

  public T getFilter() {
    return filter;
  }

  public Framebuffer getOutputBuffer() {
    return outputBuffer;
  }

  public void destroy() {
    filter.destroy();
  }
}
