/*
 * Draws its input texture across the whole output but samples only a sub-rectangle of it, with the
 * brightness adjustment of its parent class. setCropRect checks the rect and maps it to corner
 * coordinates through RotatedRectFilter.calculateTextureCoords. onDraw passes its own quad and
 * coordinate buffers instead of the caller's.
 */
package com.lormetia.frontback.capture.gl.effects;

import android.graphics.RectF;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.Rotation;

public class TextureRectFilter extends GPUImageBrightnessFilter {

    private static final float[] DEFAULT_VERTICES = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    private RectF cropRect;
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
    private Rotation rotation = Rotation.NORMAL;

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // The caller's cube and texture buffers are ignored. vertexBuffer holds the full-screen
        // quad and this.textureBuffer holds the cropped coordinates.
        super.onDraw(textureId, vertexBuffer, this.textureBuffer);
    }

    @Override
    public void onDrawArraysPre() {
        super.onDrawArraysPre();
        vertexBuffer.clear();
        vertexBuffer.put(DEFAULT_VERTICES).position(0);
        RotatedRectFilter.calculateTextureCoords(cropRect, textureCoords, rotation);
    }

    /**
     * @see RotatedRectFilter#calculateTextureCoords(RectF, float[], x)
     */
    public void setCropRect(RectF cropRect) {
        // Each edge must lie in [0, 1]. Only the ranges are checked, not that left is below right.
        // Because the throw is explicit, the check runs whether or not assertions are enabled.
        if (cropRect.left < 0 || cropRect.left > 1 || cropRect.top < 0 || cropRect.top > 1 ||
                cropRect.right < 0 || cropRect.right > 1 || cropRect.bottom < 0 || cropRect.bottom > 1) {
            throw new AssertionError("RectF value must be between 0 & 1 [newValue : "+cropRect+"]");
        }
        // The rect is kept by reference, so later changes made through it show up when
        // onDrawArraysPre recomputes textureCoords.
        this.cropRect = cropRect;
        RotatedRectFilter.calculateTextureCoords(this.cropRect, this.textureCoords, rotation);
        textureBuffer.clear();
        textureBuffer.put(textureCoords);
    }

}
