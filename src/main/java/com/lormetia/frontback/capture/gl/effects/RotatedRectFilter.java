/*
 * Draws a sub-rectangle of its input texture stretched over the whole output. setCropRect checks
 * that every edge lies in [0, 1], keeps the rect and fills textureBuffer with the four corner
 * coordinates. onDraw substitutes its own quad and that buffer for the caller's.
 * calculateTextureCoords is static, and CropTextureFilter and TextureRectFilter call it as well.
 */
package com.lormetia.frontback.capture.gl.effects;

import android.graphics.RectF;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.Rotation;

class RotatedRectFilter extends GPUImageFilter {

    private static final float[] DEFAULT_VERTICES = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    private RectF cropRect;
    /**
     * Starts as a copy of the quad corners. calculateTextureCoords leaves it that way while the
     * crop rect is null.
     */
    private final float[] textureCoords = new float[] {
            DEFAULT_VERTICES[0], DEFAULT_VERTICES[1],
            DEFAULT_VERTICES[2], DEFAULT_VERTICES[3],
            DEFAULT_VERTICES[4], DEFAULT_VERTICES[5],
            DEFAULT_VERTICES[6], DEFAULT_VERTICES[7]
    };

    private final FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(DEFAULT_VERTICES.length * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();
    private final FloatBuffer textureBuffer = ByteBuffer.allocateDirect(textureCoords.length * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();
    /**
     * Nothing in this class changes rotation, so the NORMAL mapping is the one this filter uses.
     */
    private Rotation rotation = Rotation.NORMAL;

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        super.onDraw(textureId, vertexBuffer, this.textureBuffer);
    }

    @Override
    public void onDrawArraysPre() {
        super.onDrawArraysPre();
        vertexBuffer.clear();
        vertexBuffer.put(DEFAULT_VERTICES).position(0);
        calculateTextureCoords(cropRect, textureCoords, rotation);
    }

    /**
     * @see #calculateTextureCoords(RectF, float[], x)
     */
    public void setCropRect(RectF cropRect) {
        // Only each edge's range is checked. Because the throw is explicit, it runs whether or not
        // assertions are enabled.
        if (cropRect.left < 0 || cropRect.left > 1 || cropRect.top < 0 || cropRect.top > 1 ||
                cropRect.right < 0 || cropRect.right > 1 || cropRect.bottom < 0 || cropRect.bottom > 1) {
            throw new AssertionError("RectF value must be between 0 & 1 [newValue : "+cropRect+"]");
        }
        this.cropRect = cropRect;
        calculateTextureCoords(this.cropRect, this.textureCoords, rotation);
        textureBuffer.clear();
        textureBuffer.put(textureCoords);
    }

    /**
     * Writes one (s, t) pair for each quad corner, in the same corner order as DEFAULT_VERTICES. A
     * null rect leaves the array unchanged.
     */
    static void calculateTextureCoords(RectF cropRect, float[] textureCoords, Rotation rotation) {
        if (cropRect != null) {
            float left = cropRect.left;
            float top = cropRect.top;
            float right = cropRect.right;
            float bottom = cropRect.bottom;
            switch (rotation) {
                // Here the axes swap: s comes from top and bottom, and t from 1 minus left or
                // right. For the rect (0.2, 0.1, 0.5, 0.4) this gives 0.1,0.8, 0.1,0.5, 0.4,0.8,
                // 0.4,0.5.
                case ROTATION_90:
                    textureCoords[0] = top;     textureCoords[1] = 1 - left;
                    textureCoords[2] = top;     textureCoords[3] = 1 - right;
                    textureCoords[4] = bottom;  textureCoords[5] = 1 - left;
                    textureCoords[6] = bottom;  textureCoords[7] = 1 - right;
                    return;
                case ROTATION_180:
                    textureCoords[0] = left;    textureCoords[1] = bottom;
                    textureCoords[2] = right;   textureCoords[3] = bottom;
                    textureCoords[4] = left;    textureCoords[5] = top;
                    textureCoords[6] = right;   textureCoords[7] = top;
                    return;
                case ROTATION_270:
                    textureCoords[0] = bottom;  textureCoords[1] = 1 - right;
                    textureCoords[2] = bottom;  textureCoords[3] = 1 - left;
                    textureCoords[4] = top;     textureCoords[5] = 1 - right;
                    textureCoords[6] = top;     textureCoords[7] = 1 - left;
                    return;
                case NORMAL:
                    // For the rect (0.2, 0.1, 0.5, 0.4), NORMAL gives 0.2,0.1, 0.5,0.1, 0.2,0.4,
                    // 0.5,0.4, so the top edge goes to the first two corners.
                    textureCoords[0] = left;    textureCoords[1] = top;
                    textureCoords[2] = right;   textureCoords[3] = top;
                    textureCoords[4] = left;    textureCoords[5] = bottom;
                    textureCoords[6] = right;   textureCoords[7] = bottom;
                    return;
            }
        }
    }
}
