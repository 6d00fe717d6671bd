/*
 * Shows a square preview of the camera frame through its own filters, reading CameraRenderer's
 * static shared framebuffer as input. setCameraRenderer sets up a GL context with the renderer's
 * context and registers as one of its frame listeners. Each notification then marks a frame as
 * available and requests a render. drawFrame runs either the single shader chosen by setShader, or
 * a preset: an adjustment pass, each cached filter alternating between two framebuffers, a
 * vignette pass, and a final pass shader. The ready flag, true between surface creation and
 * destruction, tells setShader, addFilters and releaseShaders whether they may start, size or
 * destroy hosts now, or must leave that to the surface callbacks.
 */
package com.lormetia.frontback.capture.gl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.util.AttributeSet;

import com.lormetia.frontback.capture.filter.FilterType;
import com.lormetia.frontback.capture.gl.hosts.BasicFilterHost;
import com.lormetia.frontback.capture.gl.hosts.ColorFilterHost;
import com.lormetia.frontback.capture.gl.hosts.FadeFilterHost;
import com.lormetia.frontback.capture.gl.hosts.FilterHost;
import com.lormetia.frontback.capture.gl.hosts.MultiPassFilterHost;
import com.lormetia.frontback.capture.gl.texture.Framebuffer;
import com.lormetia.frontback.capture.gl.texture.FramebufferImpl;
import com.lormetia.frontback.capture.gl.texture.Texture;
import com.lormetia.frontback.capture.toolbox.FilterPreset;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;

public class FilterPreview extends GlPreviewView implements SurfaceTexture.OnFrameAvailableListener {

    /**
     * Static and shared by every instance: CameraRenderer writes each frame into it, and drawFrame
     * reads it.
     */
    static public final Framebuffer defaultFilter = new FramebufferImpl();
    /**
     * Static width from the most recent onSurfaceChanged of any instance; initDefault sizes the
     * shared framebuffer from it.
     */
    private static int viewWidth;

    // The camera renderer view used as input host.
    private CameraRenderer cameraRenderer;

    // Quad vertex and texture coordinates.
    private FloatBuffer vertexBuffer;
    private FloatBuffer textureBuffer;

    /**
     * Set per camera notification and cleared per draw, so a render request without a new frame
     * draws nothing.
     */
    private boolean frameAvailable = false;
    private boolean surfaceCreated = false;
    /**
     * Makes sure the GL context is set up only once, with the first non-null renderer.
     */
    boolean initialized = false;

    // Framebuffers used in turn between filter passes.
    private final Framebuffer bufferA = new FramebufferImpl();
    /**
     * Ping-pong targets: each pass writes into whichever of the two buffers does not hold its
     * input.
     */
    private final Framebuffer bufferB = new FramebufferImpl();
    private final BasicFilterHost quad = new BasicFilterHost();
    private final FadeFilterHost plane = new FadeFilterHost();
    private int width;

    private int height;

    // Shaders created for the filters of the presets.
    private final android.support.v4.util.ArrayMap<FilterType, FilterHost>
            shaderCache = new android.support.v4.util.ArrayMap<>();
    private FilterHost shader;
    private final ColorFilterHost passShader = new ColorFilterHost();
    private FilterPreset presets;
    /**
     * True between onSurfaceCreated and onSurfaceDestroyed; GL work on hosts is done immediately
     * only while this is set.
     */
    private boolean ready;


    //
    // Constructor
    //

    public FilterPreview(final Context context) {
        super(context);
    }

    public FilterPreview(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }


    //
    // Init
    //

    @Override
    protected void init() {
        super.init();
        // GL reads vertex data from native memory, so both buffers are direct and native-ordered,
        // and each is rewound to position 0 after filling.
        vertexBuffer = ByteBuffer.allocateDirect(
                FilterChain.VERTEX_COORDS.length * 4) // 4 bytes per float
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(FilterChain.VERTEX_COORDS).position(0);
        textureBuffer = ByteBuffer.allocateDirect(
                FilterChain.TEXTURE_COORDS.length * 4) // 4 bytes per float
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        textureBuffer.clear();
        textureBuffer.put(FilterChain.TEXTURE_COORDS).position(0);
        // The context may be lost on pause; onSurfaceCreated then runs again and restarts every
        // host.
        setPreserveEGLContextOnPause(false);
    }


    //
    // CameraRenderer Setter
    //

    public void setCameraRenderer(final CameraRenderer renderer) {
        if (renderer != null) {
            if (!initialized) {
                // Uses the renderer's GL context so the shared framebuffer's texture can be
                // sampled here.
                setupGlContext(this, renderer.getGlContext());
                initialized = true;
            }
            if (cameraRenderer != null) {
                // Switching renderers unregisters from the previous one, so frames come from one
                // source only.
                cameraRenderer.removeFrameListener(this);
            }
            cameraRenderer = renderer;
            renderer.addFrameListener(this);
        }
    }

    public synchronized void setShader(final FilterHost shader) {
        // The pass shader is never destroyed here, because its lifetime follows the surface
        // callbacks. Other shaders are destroyed only while GL is ready.
        if (this.shader != null && this.shader != passShader && ready) {
            this.shader.destroy();
        }
        if (shader == null) {
            // Passing null selects the pass shader rather than clearing the field, so after any
            // setShader call drawFrame no longer takes the preset path.
            this.shader = passShader;
        } else {
            this.shader = shader;
            if (ready) {
                // Started and sized now only while ready; otherwise onSurfaceCreated and
                // onSurfaceChanged do it.
                shader.start();
                shader.setSize(width, height);
            }
        }
    }

    public synchronized void setPresets(final FilterPreset presets) {
        this.presets = presets;
        releaseShaders();
        addFilters(presets.filters);
    }

    private void addFilters(List<FilterType> filters) {
        for (int i = 0; i < filters.size(); i += 1) {
            // Each filter gets a fresh host. Because the map is keyed by FilterType, a repeated
            // type keeps a single entry. ArrayMap orders entries by key hash, and renderPresets
            // walks them in that order.
            final FilterHost s = filters.get(i).createGpuFilter();
            if (ready) {
                s.start();
                s.setSize(width, height);
            }
            shaderCache.put(filters.get(i), s);
        }
    }

    private void releaseShaders() {
        // Destroying hosts needs GL, but the cache is emptied either way.
        if (ready) {
            for (int i = 0; i < shaderCache.size(); i += 1) {
                shaderCache.valueAt(i).destroy();
            }
        }
        shaderCache.clear();
    }


    //
    // Super Methods
    //

    @Override
    protected void onMeasure(final int widthSpec, int heightSpec) {
        // Keep the view square by measuring with the width spec only.
        heightSpec = widthSpec;

        super.onMeasure(widthSpec, heightSpec);
    }


    //
    // Listeners
    //

    @Override
    public void onFrameAvailable(final SurfaceTexture surfaceTexture) {
        // Frames that arrive before the surface exists are dropped.
        if (surfaceCreated) {
            frameAvailable = true;
            requestRender();
        }
    }

    @Override
    public void onSurfaceCreated(final EGLConfig config) {
        super.onSurfaceCreated(config);
        // We can now use everything.
        surfaceCreated = true;

        // Let's first start the shader so that it is ready to be used.
        passShader.start();
        quad.start();
        quad.setBuffers(bufferA, bufferB);
        plane.start();
        // Set before the cached hosts are started, so hosts that setShader or addFilters add from
        // now on are started immediately.
        ready = true;

        // Let's also make sure that the rest of the list of shaders is properly started.
        for (int i = 0; i < shaderCache.size(); i += 1) {
            shaderCache.valueAt(i).start();
        }

        if (shader != null) {
            shader.start();
        }
    }

    @Override
    public void onSurfaceChanged(final int width, final int height) {
        super.onSurfaceChanged(width, height);

        // Keep values to initialize and resize shaders.
        this.width = width;
        this.height = height;
        // Feeds initDefault: a 720 px wide view makes the next shared framebuffer 720×720.
        FilterPreview.viewWidth = width;

        // Allocate buffers.
        bufferA.allocate(width, height);
        // Both ping-pong buffers match the view size and are reallocated on every size change.
        bufferB.allocate(width, height);

        // Resize the shaders with the latest values.
        passShader.setSize(width, height);
        quad.setSize(width, height);
        plane.setSize(width, height);

        for (int i = 0; i < shaderCache.size(); i += 1) {
            shaderCache.valueAt(i).setSize(width, height);
        }

        if (shader != null) {
            shader.setSize(width, height);
        }
    }

    @Override
    public void drawFrame() {
        // Draws only when a camera frame arrived since the last draw and a renderer is set.
        if (frameAvailable && cameraRenderer != null) {
            // Render at the size of this view.
            GLES20.glViewport(0, 0, getWidth(), getHeight());

            frameAvailable = false;
            GLES20.glClearColor(0, 0, 0, 0);

            if (shader != null) {
                // A chosen shader reads the shared framebuffer directly, with no output
                // framebuffer set here.
                renderFilter(shader, defaultFilter, null);
            } else if (presets != null) {
                renderPresets();
            }

        }
    }

    @Override
    protected void onSurfaceDestroyed() {
        super.onSurfaceDestroyed();
        bufferA.release();
        bufferB.release();
        passShader.destroy();
        quad.destroy();
        plane.destroy();
        // The cached hosts are kept so that onSurfaceCreated starts them again.
        for (int i = 0; i < shaderCache.size(); i += 1) {
            shaderCache.valueAt(i).destroy();
        }
        ready = false;

        if (shader != null) {
            // The chosen shader is destroyed too, and onSurfaceCreated starts it again.
            shader.destroy();
        }
    }


    //
    // Render
    //

    private synchronized void renderPresets() {

        // The adjustment pass always writes into bufferB, which starts the alternation.
        quad.setOutputBuffer(bufferB);
        quad.setAdjustments(presets.adjustments);
        Texture input = quad.render(defaultFilter, vertexBuffer, textureBuffer);

        for (int i = 0; i < shaderCache.size(); i++) {
            FilterHost shader = shaderCache.valueAt(i);
            if (shader != null) {
                // Example: input in bufferB writes to bufferA, and the next filter then writes
                // back to bufferB.
                input = renderFilter(shader, input,
                        bufferA.equals(input) ? bufferB : bufferA);
            }
        }

        plane.setIntensity(presets.adjustments.getVignette());
        // The vignette takes the preset's vignette value as intensity and writes into the buffer
        // not holding the current input.
        plane.setOutputBuffer(bufferA.equals(input) ? bufferB : bufferA);
        input = plane.render(input, vertexBuffer, textureBuffer);
        passShader.render(input, vertexBuffer, textureBuffer);
    }

    private synchronized Texture renderFilter(
            final FilterHost shader,
            final Texture input,
            final Framebuffer framebuffer) {

        // Multi-pass hosts get both buffers for their intermediate passes.
        if (shader instanceof MultiPassFilterHost) {
            ((MultiPassFilterHost) shader).setBuffers(bufferA, bufferB);
        }

        shader.setOutputBuffer(framebuffer);
        return shader.render(input, vertexBuffer, textureBuffer);
    }


    //
    // Android Methods
    //

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching registers again only once a surface exists and the renderer has a GL
        // context.
        if (surfaceCreated && cameraRenderer != null &&
                cameraRenderer.getGlContext() != null) {
            cameraRenderer.addFrameListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stop receiving camera frames while detached.
        if (cameraRenderer != null) {
            cameraRenderer.removeFrameListener(this);
        }

    }


    //
    // Helpers
    //

    public static void initDefault() {
        // Allocates only after some instance has a non-zero width, and only once until released.
        if (viewWidth != 0 && !defaultFilter.isAllocated()) {
            defaultFilter.allocate(viewWidth, viewWidth);
        }
    }

    public static void releaseDefault() {
        defaultFilter.release();
    }

}
