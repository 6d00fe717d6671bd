/*
 * Wraps an encoder's input Surface in an EGL window surface with its own OpenGL ES 2 context, so
 * GL draws land in that Surface. The constructor does all of the setup in order: it initializes
 * the default display, picks one RGB888 recordable config, creates the context (sharing another
 * context's objects when one is given), then creates the window surface. Callers make it current
 * before drawing, swap buffers to hand over each frame, and release once at the end, which tears
 * down EGL and also releases the wrapped Surface.
 */
package com.lormetia.frontback.capture.gl.recording;

import android.view.Surface;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * An EGL window surface on an encoder's input Surface, with its own GL context (optionally
 * sharing the camera renderer's context, so the camera frame texture can be drawn into it).
 */
class InputSurface {
    /**
     * Raw EGL attribute values used by the config and context requests below.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    private final EGL10 egl;
    private final Surface surface;
    private EGLDisplay display;
    private EGLContext context;
    private EGLSurface eglSurface;

    InputSurface(Surface surface) {
        this(EGL10.EGL_NO_CONTEXT, surface);
    }

    InputSurface(EGLContext sharedContext, Surface surface) {
        if (surface == null) {
            throw new NullPointerException("surface");
        }
        this.surface = surface;
        egl = (EGL10) EGLContext.getEGL();
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        // The two-slot array receives the EGL major and minor version, which are ignored.
        if (!egl.eglInitialize(display, new int[2])) {
            throw new RuntimeException("unable to initialize EGL");
        }
        int[] attributes = {
                EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL_RECORDABLE_ANDROID, 1,
                EGL10.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Asks for at most one matching config; a zero count means nothing matched, even when the
        // call itself succeeds.
        if (!egl.eglChooseConfig(display, attributes, configs, 1, count) || count[0] == 0) {
            throw new RuntimeException("unable to find a recordable EGL config");
        }
        // A null shared context is treated as no sharing, so the camera texture is only visible
        // here when a real context is passed.
        context = egl.eglCreateContext(display, configs[0],
                sharedContext != null ? sharedContext : EGL10.EGL_NO_CONTEXT,
                new int[]{EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
        eglSurface = egl.eglCreateWindowSurface(display, configs[0], surface, new int[]{EGL10.EGL_NONE});
    }

    void makeCurrent() {
        // Must run on the drawing thread before any GL call, because the context is bound per
        // thread.
        if (!egl.eglMakeCurrent(display, eglSurface, eglSurface, context)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }

    boolean swapBuffers() {
        // Failure is reported by the false return value rather than by an exception, so the caller
        // decides what to do.
        return egl.eglSwapBuffers(display, eglSurface);
    }

    void release() {
        // Unbinding comes before destroying the surface and context so they are not still current;
        // a second call skips this block because display is then null.
        if (display != null) {
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            egl.eglDestroySurface(display, eglSurface);
            egl.eglDestroyContext(display, context);
            egl.eglTerminate(display);
        }
        surface.release();
        display = null;
        context = null;
        eglSurface = null;
    }
}
