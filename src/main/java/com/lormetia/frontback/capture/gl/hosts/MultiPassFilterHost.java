/*
 * Runs each filter of a GPUImageFilterGroup as its own draw, and each pass reads the previous
 * pass's texture. The intermediate passes alternate between the two framebuffers set by
 * setBuffers, and only the last pass writes to this class's output buffer. render and setBuffers
 * share the instance lock, so the buffers cannot change in the middle of a render.
 */
package com.lormetia.frontback.capture.gl.hosts;

import android.opengl.GLES20;

import com.crashlytics.android.Crashlytics;
import com.lormetia.frontback.capture.gl.texture.Framebuffer;
import com.lormetia.frontback.capture.gl.texture.Texture;
import com.lormetia.frontback.capture.gl.effects.SizeChangeListener;
import com.lormetia.frontback.common.utils.ThrowableReporter;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

/**
 * Wraps a {@link jp.co.cyberagent.android.gpuimage.GPUImageFilter} by extending {@link FilterHost},
 * but allowing a filter to render using multiple passes.
 * <p/>
 * If only one pass is required, use {@link FilterHost} instead.
 */
public class MultiPassFilterHost<T extends GPUImageFilterGroup> extends FilterHost {
  private final T filter;
  /**
   * This is fixed at construction. render runs this many passes, while setSize walks the list's
   * current size.
   */
  private final int passCount;
  private Framebuffer secondBuffer;
  private Framebuffer tempBuffer;

  /**
   * This shadows the base class field, and the overridden setOutputBuffer writes only here.
   */
  private Framebuffer outputBuffer;
  private int width;
  private int height;

  public MultiPassFilterHost(T filter) {
    super(filter);
    this.filter = filter;
    this.passCount = filter.getMergedFilters().size();
  }

  @Override public GPUImageFilter getFilter() {
    return getFilterGroup();
  }

  @Override public void setOutputBuffer(Framebuffer outputBuffer) {
    this.outputBuffer = outputBuffer;
  }

  @Override public void setSize(int width, int height) {
    this.width = width;
    this.height = height;
    for (int i = 0; i < filter.getMergedFilters().size(); i++) {
      filter.getMergedFilters().get(i).onOutputSizeChanged(width, height);
    }
  }

  @Override public synchronized Texture render(Texture src, FloatBuffer vertex, FloatBuffer texture) {
    Texture last = null;
    // The group gets the width and height stored by setSize; both are 0 until setSize is called.
    if (filter instanceof SizeChangeListener) {
      ((SizeChangeListener) filter).onSizeChanged(width, height);
    }
    for (int i = 0; i < passCount; i++) {
      GPUImageFilter subFilter = filter.getMergedFilters().get(i);
      Texture input = last == null ? src : last;
      Framebuffer output;
      // The last pass draws into the output buffer, the others alternate between the two buffers
      if (i == passCount - 1) {
        output = outputBuffer;
      } else {
        // With three passes, pass 0 sees last as null and draws into secondBuffer, pass 1 reads
        // secondBuffer and draws into tempBuffer, and pass 2 draws into outputBuffer. A single
        // pass goes straight to outputBuffer.
        output = secondBuffer.equals(last) ? tempBuffer : secondBuffer;
      }
      // A null output draws to the default framebuffer 0.
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, output != null ? output.getFramebufferId() : 0);
      try {
        subFilter.onDraw(input.getTextureId(), vertex, texture);
      } catch (Throwable e) {
        Crashlytics.log("FILTER: " + filter.getClass().getSimpleName() + " - " + subFilter.getClass().getSimpleName());
        ThrowableReporter.reportNonFatal(e);
        // This early return skips the unbind after the loop, so the unbind must happen here; the
        // caller gets src unfiltered.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return src;
      }
      last = output;
    }
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    return outputBuffer;
  }

  public T getFilterGroup() {
    return filter;
  }

  @Override public Framebuffer getOutputBuffer() {
    return outputBuffer;
  }

  @Override public void destroy() {
    filter.destroy();
  }

  public synchronized void setBuffers(Framebuffer secondBuffer, Framebuffer tempBuffer) {
    this.secondBuffer = secondBuffer;
    this.tempBuffer = tempBuffer;
  }
}
