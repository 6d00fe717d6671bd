package com.lormetia.frontback.capture.gl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * A TextureView that renders with OpenGL ES 2 on its own thread, like a GLSurfaceView, and whose
 * EGL context can be shared: the camera renderer creates the first context and the filter
 * previews share it (setupGlContext), so they can sample the camera frame it draws.
 * <p/>
 * Subclasses draw in drawFrame(); onSurfaceCreated/onSurfaceChanged/onSurfaceDestroyed are called
 * on the GL thread. requestRender() asks for one frame; queueEvent() runs work on the GL thread.
 */
public abstract class GlPreviewView extends TextureView implements TextureView.SurfaceTextureListener {
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;

    private EGLContext sharedContext;
    private volatile EGLContext glContext;
    private boolean preserveContextOnPause;
    private GlThread glThread;

    public GlPreviewView(Context context) {
        super(context);
        init();
    }

    public GlPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Called from the constructors. Subclasses extend it and call super first.
     */
    protected void init() {
        super.setSurfaceTextureListener(this);
    }

    /**
     * Sets the context the view's own context shares objects with; null for none. Takes effect
     * when the surface is (re)created.
     */
    public void setupGlContext(GlPreviewView view, EGLContext shared) {
        view.sharedContext = shared;
    }

    /** The view's EGL context while its surface exists, else null. */
    public EGLContext getGlContext() {
        return glContext;
    }

    public void setPreserveEGLContextOnPause(boolean preserve) {
        this.preserveContextOnPause = preserve;
    }

    public boolean getPreserveEGLContextOnPause() {
        return preserveContextOnPause;
    }

    public void requestRender() {
        GlThread thread = glThread;
        if (thread != null) {
            thread.requestRender();
        }
    }

    public void queueEvent(Runnable runnable) {
        GlThread thread = glThread;
        if (thread != null) {
            thread.queueEvent(runnable);
        }
    }

    /** Called on the GL thread once the context and surface exist. */
    public void onSurfaceCreated(EGLConfig config) {
    }

    /** Called on the GL thread with the surface size. */
    public void onSurfaceChanged(int width, int height) {
    }

    /** Draws one frame on the GL thread. */
    public abstract void drawFrame();

    /** Called on the GL thread before the context is destroyed. */
    protected void onSurfaceDestroyed() {
    }

    //
    // SurfaceTextureListener
    //

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        glThread = new GlThread(surface, width, height);
        glThread.start();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        GlThread thread = glThread;
        if (thread != null) {
            thread.resize(width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        GlThread thread = glThread;
        glThread = null;
        if (thread != null) {
            thread.finish();
            boolean interrupted = false;
            while (thread.isAlive()) {
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * The render loop: creates the EGL context (shared when asked) and a window surface on the
     * view's SurfaceTexture, then draws whenever a frame is requested.
     */
    private final class GlThread extends Thread {
        private final SurfaceTexture surface;
        private final List<Runnable> events = new ArrayList<>();
        private int width;
        private int height;
        private boolean sizeChanged = true;
        private boolean renderRequested = true;
        private boolean done;

        GlThread(SurfaceTexture surface, int width, int height) {
            super("GlPreviewView");
            this.surface = surface;
            this.width = width;
            this.height = height;
        }

        synchronized void requestRender() {
            renderRequested = true;
            notifyAll();
        }

        synchronized void queueEvent(Runnable runnable) {
            events.add(runnable);
            notifyAll();
        }

        synchronized void resize(int width, int height) {
            this.width = width;
            this.height = height;
            sizeChanged = true;
            renderRequested = true;
            notifyAll();
        }

        synchronized void finish() {
            done = true;
            notifyAll();
        }

        @Override
        public void run() {
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLDisplay display = null;
            EGLContext context = null;
            EGLSurface eglSurface = null;
            try {
                display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
                egl.eglInitialize(display, new int[2]);
                int[] attributes = {
                        EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
                        EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                        EGL10.EGL_NONE};
                EGLConfig[] configs = new EGLConfig[1];
                int[] count = new int[1];
                egl.eglChooseConfig(display, attributes, configs, 1, count);
                EGLConfig config = configs[0];
                context = egl.eglCreateContext(display, config, sharedContext != null ? sharedContext : EGL10.EGL_NO_CONTEXT,
                        new int[]{EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
                eglSurface = egl.eglCreateWindowSurface(display, config, surface, null);
                egl.eglMakeCurrent(display, eglSurface, eglSurface, context);
                glContext = context;

                onSurfaceCreated(config);
                while (true) {
                    List<Runnable> pending;
                    boolean draw;
                    boolean resized;
                    int w;
                    int h;
                    synchronized (this) {
                        while (!done && events.isEmpty() && !renderRequested) {
                            wait();
                        }
                        if (done) {
                            break;
                        }
                        pending = new ArrayList<>(events);
                        events.clear();
                        draw = renderRequested;
                        renderRequested = false;
                        resized = sizeChanged;
                        sizeChanged = false;
                        w = width;
                        h = height;
                    }
                    for (int i = 0; i < pending.size(); i++) {
                        pending.get(i).run();
                    }
                    if (resized) {
                        onSurfaceChanged(w, h);
                    }
                    if (draw) {
                        drawFrame();
                        egl.eglSwapBuffers(display, eglSurface);
                        if (GlPreviewView.this instanceof PreviewHost.PreviewListener) {
                            ((PreviewHost.PreviewListener) GlPreviewView.this).notifyFrameListeners();
                        }
                    }
                }
                onSurfaceDestroyed();
            } catch (Throwable e) {
                // Without a working EGL (an emulator without GL, a test host) nothing is drawn.
                timber.log.Timber.w(e, "GL thread stopped");
            } finally {
                glContext = null;
                if (egl != null && display != null) {
                    egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                    if (eglSurface != null) {
                        egl.eglDestroySurface(display, eglSurface);
                    }
                    if (context != null) {
                        egl.eglDestroyContext(display, context);
                    }
                }
            }
        }
    }
}
