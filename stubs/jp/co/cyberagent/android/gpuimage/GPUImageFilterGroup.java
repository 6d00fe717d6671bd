// Stand-in for GPUImage's GPUImageFilterGroup: runs its filters one after another through offscreen framebuffers; the last one draws to the caller's target.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;

public class GPUImageFilterGroup extends GPUImageFilter {
    protected final List<GPUImageFilter> mFilters = new ArrayList<>();
    protected final List<GPUImageFilter> mMergedFilters = new ArrayList<>();
    private int[] frameBuffers;
    private int[] frameBufferTextures;
    private final FloatBuffer cube = buffer(TextureRotationUtil.CUBE);
    private final FloatBuffer flippedTexture = buffer(TextureRotationUtil.getRotation(Rotation.NORMAL, false, true));

    private static FloatBuffer buffer(float[] data) {
        FloatBuffer b = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        b.put(data).position(0);
        return b;
    }

    public GPUImageFilterGroup() { this(null); }

    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        if (filters != null) mFilters.addAll(filters);
        updateMergedFilters();
    }

    public void addFilter(GPUImageFilter filter) {
        if (filter == null) return;
        mFilters.add(filter);
        updateMergedFilters();
    }

    public List<GPUImageFilter> getFilters() { return mFilters; }
    public List<GPUImageFilter> getMergedFilters() { return mMergedFilters; }

    /** Flattens nested groups into the list of single passes. */
    public void updateMergedFilters() {
        mMergedFilters.clear();
        for (GPUImageFilter f : mFilters) {
            if (f instanceof GPUImageFilterGroup) {
                GPUImageFilterGroup g = (GPUImageFilterGroup) f;
                g.updateMergedFilters();
                mMergedFilters.addAll(g.getMergedFilters());
            } else {
                mMergedFilters.add(f);
            }
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        for (GPUImageFilter f : mFilters) f.init();
    }

    @Override
    public void onDestroy() {
        destroyFramebuffers();
        for (GPUImageFilter f : mFilters) f.destroy();
        super.onDestroy();
    }

    private void destroyFramebuffers() {
        if (frameBufferTextures != null) {
            GLES20.glDeleteTextures(frameBufferTextures.length, frameBufferTextures, 0);
            frameBufferTextures = null;
        }
        if (frameBuffers != null) {
            GLES20.glDeleteFramebuffers(frameBuffers.length, frameBuffers, 0);
            frameBuffers = null;
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        destroyFramebuffers();
        for (GPUImageFilter f : mFilters) f.onOutputSizeChanged(width, height);
        int n = mMergedFilters.size() - 1;
        if (n <= 0) return;
        frameBuffers = new int[n];
        frameBufferTextures = new int[n];
        for (int i = 0; i < n; i++) {
            GLES20.glGenFramebuffers(1, frameBuffers, i);
            GLES20.glGenTextures(1, frameBufferTextures, i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameBufferTextures[i]);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, frameBufferTextures[i], 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        runPendingOnDrawTasks();
        if (!isInitialized() || mMergedFilters.isEmpty()) return;
        // Unlike the library, which rebinds framebuffer 0 after each offscreen pass, this stub
        // saves the framebuffer bound on entry and draws the last pass into it.
        int[] previous = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previous, 0);
        int input = textureId;
        int last = mMergedFilters.size() - 1;
        for (int i = 0; i <= last; i++) {
            GPUImageFilter f = mMergedFilters.get(i);
            boolean isLast = i == last;
            if (!isLast) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
                GLES20.glClearColor(0, 0, 0, 0);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            } else {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previous[0]);
            }
            // Framebuffer textures have their origin at the bottom, so later passes read them unflipped.
            if (i == 0) f.onDraw(input, cubeBuffer, textureBuffer);
            else f.onDraw(input, cube, flippedTexture);
            if (!isLast) input = frameBufferTextures[i];
        }
    }

    @Override
    public Bitmap applyOnCpu(Bitmap bitmap) {
        // The library's GPUImageFilterGroup has no CPU path; here each merged filter's result
        // feeds the next, and one filter without a CPU version makes the whole chain give null.
        Bitmap out = bitmap;
        for (GPUImageFilter f : mMergedFilters) {
            Bitmap r = f.applyOnCpu(out);
            if (r == null) return null;
            out = r;
        }
        return out;
    }
}
