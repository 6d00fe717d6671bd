package com.lormetia.frontback.capture.gl.recording;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.lormetia.frontback.capture.filter.FilterType;
import com.lormetia.frontback.capture.gl.FilterChain;
import com.lormetia.frontback.capture.gl.texture.ExternalTexture;
import com.lormetia.frontback.capture.gl.texture.Texture;
import com.lormetia.frontback.capture.toolbox.ToolboxAdjustments;

import java.nio.FloatBuffer;
import java.util.List;

/**
 * The decoder's output for the video export: decoded frames arrive on a SurfaceTexture and are
 * drawn through the filters and adjustments of the clip into the current EGL surface (the
 * encoder's InputSurface, made current before this is built).
 */
class SurfaceRenderer implements SurfaceTexture.OnFrameAvailableListener, FilterChain.FilterChainListener {
    private static final long FRAME_TIMEOUT_MS = 2500;

    private final ExternalTexture texture = new ExternalTexture();
    private final SurfaceTexture surfaceTexture;
    private final Surface surface;
    private final FilterChain filterChain = new FilterChain(this);
    private final Object frameLock = new Object();
    private boolean frameAvailable;

    SurfaceRenderer(int width, int height) {
        texture.allocate(width, height);
        surfaceTexture = new SurfaceTexture(texture.getTextureId());
        surfaceTexture.setOnFrameAvailableListener(this);
        surface = new Surface(surfaceTexture);
        filterChain.create();
        filterChain.setSize(width, height);
    }

    Surface getSurface() {
        return surface;
    }

    void setEffects(List<FilterType> effects) {
        if (effects != null) {
            for (int i = 0; i < effects.size(); i++) {
                filterChain.addFilter(effects.get(i));
            }
        }
    }

    void setAdjustments(ToolboxAdjustments adjustments) {
        filterChain.setAdjustments(adjustments);
    }

    /** Waits for the decoder's next frame; the frame itself is latched by drawFrame. */
    void updateTexImage() {
        synchronized (frameLock) {
            long deadline = System.currentTimeMillis() + FRAME_TIMEOUT_MS;
            while (!frameAvailable) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    throw new RuntimeException("frame wait timed out");
                }
                try {
                    frameLock.wait(left);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            frameAvailable = false;
        }
    }

    void drawFrame() {
        filterChain.draw(surfaceTexture, texture);
    }

    /** The size of the decoded frames (height first, as the transcoder reads it). */
    void resize(int width, int height) {
        filterChain.setViewportSize(width, height);
    }

    void release() {
        filterChain.release();
        surface.release();
        surfaceTexture.release();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (frameLock) {
            frameAvailable = true;
            frameLock.notifyAll();
        }
    }

    @Override
    public void renderTexture(Texture texture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        // Nothing else reads the exported frames.
    }
}
