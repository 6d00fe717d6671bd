/*
 * Draws the camera preview through a filter chain and shares each camera frame with other views
 * and a video recorder. Each time the GL surface is created, it allocates an external texture,
 * builds the chain, and wraps the texture in a new SurfaceTexture whose frame callback only
 * requests a render. drawFrame then draws the chain, but only while the camera is marked opened.
 * The renderTexture callback copies the frame into FilterPreview's static shared framebuffer while
 * frame listeners exist, and it feeds the recorder while recording. Filter and adjustment changes
 * are pushed to observers through a BehaviorSubject, and the filter list is snapshotted when the
 * surface goes away.
 */
package com.lormetia.frontback.capture.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.SensorManager;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Process;
import android.util.AttributeSet;
import android.view.TextureView;

import com.lormetia.frontback.capture.filter.FilterType;
import com.lormetia.frontback.capture.gl.hosts.ColorFilterHost;
import com.lormetia.frontback.capture.gl.texture.ExternalTexture;
import com.lormetia.frontback.capture.gl.texture.Texture;
import com.lormetia.frontback.capture.gl.recording.VideoRecorder;
import com.lormetia.frontback.capture.toolbox.ToolboxAdjustments;
import com.lormetia.frontback.capture.views.CameraPreview;
import com.lormetia.frontback.capture.views.editor.ImageEditorView;
import com.lormetia.frontback.common.inject.Injector;

import java.io.IOException;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * View showing the camera preview through the chain of filters.
 */
public class CameraRenderer extends GlPreviewView
        implements
        SurfaceTexture.OnFrameAvailableListener,
        PreviewHost.PreviewListener,
        FilterChain.FilterChainListener,
        ImageEditorView {


    /**
     * Told about each new camera SurfaceTexture; what its onSurfaceTextureDestroyed returns
     * decides whether the replaced one is released.
     */
    private TextureView.SurfaceTextureListener textureListener;
    /**
     * Handed to the recorder when recording starts.
     */
    private CameraPreview.PreviewCallback callback;

    // The `texture` used to get frames from the camera.
    private SurfaceTexture cameraTexture;

    // The size of the surface.
    private int viewHeight;
    /**
     * Zero until the first onSurfaceChanged; used for the drawing viewport and as the recording
     * size.
     */
    private int viewWidth;

    // The external texture the camera frames are written to.
    private final ExternalTexture glHelper = new ExternalTexture();

    /**
     * Fetched in init only outside edit mode, so it stays null in the layout editor and is passed
     * as null to the orientation listener there.
     */
    private SensorManager sensorManager;

    // Filters kept while the surface is destroyed, so they can be restored.
    private final List<FilterType> currentFilters = new ArrayList<>();

    /**
     * Created lazily by observeChanges, so every notification checks it for null first.
     */
    BehaviorSubject<ImageEditorView> subject;

    /**
     * Listeners notified of each camera frame.
     */
    private final List<SurfaceTexture.OnFrameAvailableListener> frameListeners =
            new ArrayList<>();

    /**
     * The chain of filters to apply onto the image.
     */
    FilterChain filterChain = new FilterChain(this);

    /**
     * Makes setCameraOpened wait for a draw already in progress, so the opened flag cannot change
     * halfway through a draw.
     */
    private final Object lock = new Object();

    /**
     * A helper to store editions made with the image editor.
     */
    private boolean mirrored, flipped;

    // Whether a video is currently being recorded.
    private boolean recording = false;
    /**
     * Created in init even in edit mode; receives frames from renderTexture only while recording
     * is true.
     */
    private VideoRecorder recorder;

    // Whether the surface is ready
    private boolean surfaceReady = false;

    // Whether the camera is opened.
    private boolean cameraOpened = false;

    // Constructors.
    public CameraRenderer(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        // Only a real device gets its own GL context and sensor access. The null second argument
        // means no other context is given, whereas FilterPreview passes this view's context.
        super.init();
        if (!isInEditMode()) {
            setupGlContext(this, null);
            sensorManager = Injector.getAppComponent().getSensorManager();
        }
        recorder = new VideoRecorder(getContext());
    }

    public void setCallback(final CameraPreview.PreviewCallback callback) {
        this.callback = callback;
    }

    /**
     * Each filter goes through addFilter, so it is either queued to the GL thread or applied at
     * once, depending on surfaceReady.
     */
    public void addFilters(final List<FilterType> filters) {
        for (int i = 0; i < filters.size(); i++) {
            addFilter(filters.get(i));
        }
    }

    @Override
    public void onFrameAvailable(final SurfaceTexture surfaceTexture) {
        // No drawing happens here; the frame is drawn later by drawFrame on the render thread.
        requestRender();
    }

    @Override
    public void onSurfaceCreated(final EGLConfig config) {

        // Make sure we can use GL_TEXTURE_EXTERNAL.
        GLES20.glEnable(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);

        // super.onSurfaceCreated.
        super.onSurfaceCreated(config);

        // Let's go fast.
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);

        // Allocate the external texture used for the camera frames.
        glHelper.allocate(0, 0);

        // Create the chain of filters.
        filterChain.create();

        // Let's now create the `surface texture` used as our camera input.
        final SurfaceTexture previous = cameraTexture;
        // A new surface brings a newly allocated external texture id, so the SurfaceTexture is
        // rebuilt around that id each time.
        cameraTexture = new SurfaceTexture(glHelper.getTextureId());
        cameraTexture.setOnFrameAvailableListener(this);

        // Release previous surface texture if allowed.
        if (previous != null && (textureListener == null
                || textureListener.onSurfaceTextureDestroyed(previous))) {
            // The old texture is released when there is no listener, or when the listener's
            // destroyed callback returns true, which is the TextureView meaning of "caller may
            // release".
            previous.release();
        }

        // We also notify the listener of the surface being set.
        if (textureListener != null) {
            // The listener gets the new texture with the view's current size, so the camera can be
            // pointed at it.
            textureListener.onSurfaceTextureAvailable(
                    cameraTexture, getWidth(), getHeight());
        }

        // Set only after the chain exists; from then on, addFilter queues its work to the GL
        // thread instead of applying it directly.
        surfaceReady = true;
    }

    @Override
    public void onSurfaceChanged(final int width, final int height) {
        viewWidth = width;
        viewHeight = height;
        // The chain is resized before the base class handles the change.
        filterChain.setSize(width, height);
        super.onSurfaceChanged(width, height);
    }

    @Override
    public void drawFrame() {
        synchronized (lock) {
            // Nothing is drawn until a surface has produced cameraTexture and
            // setCameraOpened(true) has been called.
            if (cameraTexture != null && cameraOpened) {
                // The viewport is reset every frame because renderTexture narrows it to the shared
                // framebuffer size.
                GLES20.glViewport(0, 0, viewWidth, viewHeight);
                filterChain.draw(cameraTexture, glHelper);
            }
        }
    }

    public void setCameraOpened(final boolean opened) {
        synchronized (lock) {
            cameraOpened = opened;
        }
    }

    @Override
    public void renderTexture(
            final Texture texture,
            final FloatBuffer vertexBuffer,
            final FloatBuffer textureBuffer) {
        // If frame listeners are registered, render the frame into the shared buffer they read.
        if (!frameListeners.isEmpty()) {

            // Reuses the chain's pass shader to copy the frame into FilterPreview's shared
            // framebuffer.
            final ColorFilterHost host = filterChain.getPassShader();
            // Allocation waits until a FilterPreview has reported a non-zero width, and the
            // framebuffer is square: a 540 px wide preview gives 540×540.
            FilterPreview.initDefault();
            GLES20.glViewport(0, 0, FilterPreview.defaultFilter.getWidth(),
                    FilterPreview.defaultFilter.getHeight());
            host.setOutputBuffer(FilterPreview.defaultFilter);
            host.render(texture, vertexBuffer, textureBuffer);
            // Restores the full-view viewport so the chain's remaining drawing covers the whole
            // view.
            GLES20.glViewport(0, 0, viewWidth, viewHeight);
        }
        if (recording) {
            // The frame is timestamped with the SurfaceTexture's timestamp of the latched camera
            // image.
            recorder.feedFrame(texture, cameraTexture.getTimestamp());
        }
    }

    @Override
    public void notifyFrameListeners() {
        for (int i = 0; i < frameListeners.size(); i += 1) {
            // Listeners receive the camera SurfaceTexture. FilterPreview ignores it and reads the
            // shared framebuffer instead.
            frameListeners.get(i).onFrameAvailable(cameraTexture);
        }
    }

    @Override
    protected void onSurfaceDestroyed() {
        super.onSurfaceDestroyed();
        // The shared framebuffer goes with the surface; initDefault allocates it again on the next
        // frame copied for listeners.
        FilterPreview.releaseDefault();

        // Cache the current filters so we can reuse them in the future.
        currentFilters.clear();
        // Snapshotted before release so getCurrentFilters can still answer while no surface
        // exists.
        currentFilters.addAll(filterChain.getFilters());

        // Destroy the filter chains.
        filterChain.release();

        surfaceReady = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // In edit mode, sensorManager is null here.
        filterChain.getOrientationListener().enable(sensorManager);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        filterChain.getOrientationListener().disable();
    }

    @Override
    public void setSurfaceTextureListener(final TextureView.SurfaceTextureListener listener) {
        textureListener = listener;
    }

    @Override
    public synchronized List<FilterType> getCurrentFilters() {
        // Returns a copy, taken from the live chain while a surface exists and from the snapshot
        // otherwise.
        return new ArrayList<>(surfaceReady ? filterChain.getFilters() : currentFilters);
    }

    @Override
    public void addFilter(final FilterType filter) {
        // Once the surface exists, filters are applied on the GL thread.
        if (surfaceReady) {
            // With a surface present, the change runs on the GL thread, where the chain's GL
            // objects live.
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    applyFilter(filter);
                }
            });
        } else {
            // Without a surface, the filter is added directly on the caller's thread.
            applyFilter(filter);
        }
    }

    private void applyFilter(final FilterType filter) {
        filterChain.addFilter(filter);
        if (subject != null) {
            subject.onNext(this);
        }
    }

    @Override
    public void removeFilter(final FilterType filter) {

        // Unlike addFilter, removal is always queued, whatever surfaceReady is.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                filterChain.removeFilter(filter);
                if (subject != null) {
                    subject.onNext(CameraRenderer.this);
                }
            }
        });
    }

    @Override
    public ToolboxAdjustments getAdjustments() {
        return filterChain.getAdjustments();
    }

    @Override
    public void setAdjustments(final ToolboxAdjustments adjustments) {
        // Applied directly on the calling thread, with no queueing.
        filterChain.setAdjustments(adjustments);
        if (subject != null) {
            subject.onNext(this);
        }
    }

    @Override
    public void reset() {
        // Each filter present now gets its own queued removal, so observers are notified once per
        // removed filter.
        List<FilterType> filters = filterChain.getFilters();
        for (int i = 0; i < filters.size(); i++) {
            removeFilter(filters.get(i));
        }
    }

    @Override
    public void clearFilters() {
    }

    @Override
    public void setFiltersEnabled(final boolean enabled) {
    }

    @Override
    public Observable<ImageEditorView> observeChanges() {
        if (subject == null) {
            // Seeded with this view, so a subscriber immediately receives the current editor
            // state.
            subject = BehaviorSubject.create(this);
        }
        return subject;
    }

    public void setViewportSize(final int width, final int height) {
        filterChain.setViewportSize(width, height);
    }

    public void addFrameListener(final SurfaceTexture.OnFrameAvailableListener listener) {
        // Duplicates are ignored, so a listener is called once per frame.
        if (!frameListeners.contains(listener)) {
            frameListeners.add(listener);
        }
    }

    public void removeFrameListener(final SurfaceTexture.OnFrameAvailableListener listener) {
        frameListeners.remove(listener);
    }

    public void setCameraEnabled(final boolean enabled) {
        filterChain.getOrientationListener().setEnabled(enabled);
    }

    public float getAngle() {
        return filterChain.getOrientationListener().getValue();
    }

    @Override
    public Bitmap getBitmap() {
        // Delegates to the two-argument variant with -1 for both sizes.
        return getBitmap(-1, -1);
    }

    @Override
    public void commit() {
        // Each call toggles mirroring on the chain; isEditing reports the current mirrored state.
        mirrored = !mirrored;
        filterChain.setMirrored(mirrored);
    }

    @Override
    public boolean isEditing() {
        return mirrored;
    }

    @Override
    public boolean hasFilters() {
        return true;
    }

    @Override
    public boolean canUndo() {
        return flipped;
    }

    @Override
    public void cancel() {
        // Each call toggles flipping on the chain; canUndo reports the current flipped state.
        flipped = !flipped;
        filterChain.setFlipped(flipped);
    }

    // -------------------------------------
    // Helpers.
    // -------------------------------------

    protected BehaviorSubject<ImageEditorView> getSubject() {
        return subject;
    }

    //
    // Video
    //

    public void startRecording() throws IOException {
        // On API levels below 18 (JELLY_BEAN_MR2), the call does nothing and recording stays
        // false. Recording uses this view's GL context and its last surface size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            recorder.start(callback, getGlContext(), viewWidth, viewHeight);
            recording = true;
        }
    }

    public void stopRecording(final boolean cancel) {
        // Called on the recorder even when no recording was started.
        recorder.stop(cancel);
        recording = false;
    }

    public SurfaceTexture getCameraTexture() {
        // Null until the first surface is created, and replaced on each later creation.
        return cameraTexture;
    }

}
