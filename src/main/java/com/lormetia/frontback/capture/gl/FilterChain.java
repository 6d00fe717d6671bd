package com.lormetia.frontback.capture.gl;

import android.graphics.SurfaceTexture;

import com.lormetia.frontback.capture.filter.FilterType;
import com.lormetia.frontback.capture.gl.hosts.AutoSensorFilterHost;
import com.lormetia.frontback.capture.gl.hosts.BasicFilterHost;
import com.lormetia.frontback.capture.gl.hosts.CameraFilterHost;
import com.lormetia.frontback.capture.gl.hosts.ColorFilterHost;
import com.lormetia.frontback.capture.gl.hosts.FadeFilterHost;
import com.lormetia.frontback.capture.gl.hosts.FilterHost;
import com.lormetia.frontback.capture.gl.hosts.MultiPassFilterHost;
import com.lormetia.frontback.capture.gl.texture.Framebuffer;
import com.lormetia.frontback.capture.gl.texture.FramebufferImpl;
import com.lormetia.frontback.capture.gl.texture.Texture;
import com.lormetia.frontback.capture.toolbox.ToolboxAdjustments;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The live camera pipeline of a CameraRenderer: the external camera texture is drawn to a
 * framebuffer (orientation, mirror and flip applied), handed to the listener (filter previews,
 * recording), then goes through the adjustments, the chosen filters in order and the vignette,
 * and the last pass draws to the screen.
 * <p/>
 * Filters and adjustments may be set before create(); every GL call happens on the GL thread
 * (create, setSize, draw, release).
 */
public class FilterChain {

    /** Full-screen quad for a triangle strip. */
    public static final float[] CUBE_VERTICES = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    /** The quad the previews draw with; the same full-screen strip. */
    public static final float[] VERTEX_COORDS = CUBE_VERTICES;

    /** Texture coordinates matching CUBE_VERTICES, with the image's origin at the top left. */
    public static final float[] TEXTURE_COORDS = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };

    /** Receives the camera frame once it is drawn to a framebuffer, before the filters. */
    public interface FilterChainListener {
        void renderTexture(Texture texture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer);
    }

    private final FilterChainListener listener;
    private final CameraFilterHost cameraHost = new CameraFilterHost();
    private final AutoSensorFilterHost orientationHost = new AutoSensorFilterHost();
    private final BasicFilterHost adjustmentsHost = new BasicFilterHost();
    private final FadeFilterHost vignetteHost = new FadeFilterHost();
    private final ColorFilterHost passShader = new ColorFilterHost();
    private final Framebuffer bufferA = new FramebufferImpl();
    private final Framebuffer bufferB = new FramebufferImpl();
    private final List<FilterType> filters = new ArrayList<>();
    private final List<FilterHost> filterHosts = new ArrayList<>();
    private final FloatBuffer vertexBuffer;
    private final FloatBuffer textureBuffer;

    private ToolboxAdjustments adjustments = new ToolboxAdjustments();
    private boolean created;
    private int width;
    private int height;

    public FilterChain(FilterChainListener listener) {
        this.listener = listener;
        vertexBuffer = ByteBuffer.allocateDirect(CUBE_VERTICES.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(CUBE_VERTICES).position(0);
        textureBuffer = ByteBuffer.allocateDirect(TEXTURE_COORDS.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureBuffer.put(TEXTURE_COORDS).position(0);
    }

    /** Starts every host on the GL thread; filters added before are created now. */
    public synchronized void create() {
        cameraHost.start();
        orientationHost.start();
        adjustmentsHost.start();
        adjustmentsHost.setBuffers(bufferA, bufferB);
        adjustmentsHost.setAdjustments(adjustments);
        vignetteHost.start();
        passShader.start();
        filterHosts.clear();
        for (int i = 0; i < filters.size(); i++) {
            filterHosts.add(startHost(filters.get(i)));
        }
        created = true;
    }

    public synchronized void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        bufferA.allocate(width, height);
        bufferB.allocate(width, height);
        cameraHost.setSize(width, height);
        orientationHost.setSize(width, height);
        adjustmentsHost.setSize(width, height);
        vignetteHost.setSize(width, height);
        passShader.setSize(width, height);
        for (int i = 0; i < filterHosts.size(); i++) {
            filterHosts.get(i).setSize(width, height);
        }
    }

    /** Draws the latest camera frame through the whole chain to the current surface. */
    public synchronized void draw(SurfaceTexture surfaceTexture, Texture cameraTexture) {
        surfaceTexture.updateTexImage();
        cameraHost.setTexture(surfaceTexture);

        Texture input = cameraHost.render(cameraTexture, vertexBuffer, textureBuffer);
        orientationHost.setOutputBuffer(bufferA);
        input = orientationHost.render(input, vertexBuffer, textureBuffer);
        listener.renderTexture(input, vertexBuffer, textureBuffer);

        adjustmentsHost.setOutputBuffer(next(input));
        input = adjustmentsHost.render(input, vertexBuffer, textureBuffer);
        for (int i = 0; i < filterHosts.size(); i++) {
            FilterHost host = filterHosts.get(i);
            if (host instanceof MultiPassFilterHost) {
                ((MultiPassFilterHost) host).setBuffers(bufferA, bufferB);
            }
            host.setOutputBuffer(next(input));
            input = host.render(input, vertexBuffer, textureBuffer);
        }
        vignetteHost.setIntensity(adjustments.getVignette());
        vignetteHost.setOutputBuffer(next(input));
        input = vignetteHost.render(input, vertexBuffer, textureBuffer);

        // The last pass draws to the surface (no output buffer).
        passShader.setOutputBuffer(null);
        passShader.render(input, vertexBuffer, textureBuffer);
    }

    private Framebuffer next(Texture input) {
        return bufferA.equals(input) ? bufferB : bufferA;
    }

    private FilterHost startHost(FilterType filter) {
        FilterHost host = filter.createGpuFilter();
        host.start();
        if (width > 0 && height > 0) {
            host.setSize(width, height);
        }
        return host;
    }

    /** The plain copy shader, also used to draw the frame for the filter previews. */
    public ColorFilterHost getPassShader() {
        return passShader;
    }

    public synchronized List<FilterType> getFilters() {
        return new ArrayList<>(filters);
    }

    public synchronized void addFilter(FilterType filter) {
        filters.add(filter);
        if (created) {
            filterHosts.add(startHost(filter));
        }
    }

    /** Removes the first occurrence of the filter. */
    public synchronized void removeFilter(FilterType filter) {
        int index = filters.indexOf(filter);
        if (index >= 0) {
            filters.remove(index);
            if (created && index < filterHosts.size()) {
                filterHosts.remove(index).destroy();
            }
        }
    }

    public synchronized ToolboxAdjustments getAdjustments() {
        return adjustments;
    }

    public synchronized void setAdjustments(ToolboxAdjustments adjustments) {
        this.adjustments = adjustments != null ? adjustments : new ToolboxAdjustments();
        adjustmentsHost.setAdjustments(this.adjustments);
    }

    /** The size of the camera frames, which sets the ratio the camera texture is drawn with. */
    public synchronized void setViewportSize(int width, int height) {
        if (width > 0 && height > 0 && this.width > 0 && this.height > 0) {
            float viewRatio = (float) this.width / this.height;
            float frameRatio = (float) width / height;
            if (frameRatio > viewRatio) {
                cameraHost.setRatios(viewRatio / frameRatio, 1f);
            } else {
                cameraHost.setRatios(1f, frameRatio / viewRatio);
            }
        }
    }

    /** The auto rotation host, fed by the rotation sensor while enabled. */
    public AutoSensorFilterHost getOrientationListener() {
        return orientationHost;
    }

    public void setMirrored(boolean mirrored) {
        cameraHost.setMirrored(mirrored);
    }

    public void setFlipped(boolean flipped) {
        cameraHost.setFlipped(flipped);
    }

    /** Frees every GL object; create() must run again before the next draw. */
    public synchronized void release() {
        created = false;
        cameraHost.destroy();
        orientationHost.destroy();
        adjustmentsHost.destroy();
        vignetteHost.destroy();
        passShader.destroy();
        for (int i = 0; i < filterHosts.size(); i++) {
            filterHosts.get(i).destroy();
        }
        filterHosts.clear();
        bufferA.release();
        bufferB.release();
    }
}
