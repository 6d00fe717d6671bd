/*
 * Rotates the image about the z axis by the given rotation folded toward the nearest quarter turn,
 * and zooms in more as that folded angle grows. setRotation rebuilds the 4x4 matrix only when the
 * angle changes, then passes it to the transform filter. setFlipped only stores the flag, so a
 * change takes effect at the next rebuild.
 */
package com.lormetia.frontback.capture.gl.effects;

import android.opengl.Matrix;

import jp.co.cyberagent.android.gpuimage.GPUImageTransformFilter;

public class RotationFilter extends GPUImageTransformFilter {
    private final float[] rotationMatrix = new float[16];
    private float rotation = 0f;
    private boolean flipped = false;

    private final Object lock = new Object();

    public void setRotation(float rotation) {
        if (rotation != this.rotation) {
            this.rotation = rotation;

            // fold the angle to the nearest quarter turn
            double angle = Math.abs(this.rotation);
            // Example: rotation 1.0 rad lies between π/4 and π/2, so the fold gives 1.0 - π/2 ≈
            // -0.571. The positive input negates this to 0.571, which becomes about 32.7° with a
            // zoom of 0.571/2 + 1 ≈ 1.285.
            if (angle > Math.PI * 3 / 4) {
                angle -= Math.PI;
            } else if (angle > Math.PI / 4 && angle < Math.PI / 2) {
                angle -= Math.PI / 2;
            } else if (angle > Math.PI / 2 && angle < Math.PI * 3 / 4) {
                angle -= Math.PI / 2;
            }

            if (this.rotation > 0) {
                angle = -angle;
            }

            if (flipped) {
                angle *= -1;
            }

            final float degrees = (float) Math.toDegrees(angle);
            Matrix.setRotateM(rotationMatrix, 0, degrees, 0, 0, 1);
            final float scale = (float) Math.abs(angle / 2) + 1;
            Matrix.scaleM(rotationMatrix, 0, scale, scale, 1);

            setTransform3D(rotationMatrix);
        }
    }

    public float getRotation() {
        return rotation;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    @Override
    protected void runOnDraw(Runnable r) {
        // Same locking as the adjustment group: queuing and draining of this filter's pending draw
        // tasks never overlap.
        synchronized (lock) {
            super.runOnDraw(r);
        }
    }

    @Override
    protected void runPendingOnDrawTasks() {
        synchronized (lock) {
            super.runPendingOnDrawTasks();
        }
    }
}
