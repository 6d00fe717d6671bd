/*
 * Turns rotation-vector sensor readings into a pitch angle for a callback, reusing three
 * preallocated arrays on every event.
 */
package com.lormetia.frontback.common.utils.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class OrientationListener implements SensorEventListener {

    private final OrientationCallback callback;
    private final float[] rotationMatrix = new float[9];
    private final float[] remappedMatrix = new float[9];
    private final float[] orientationAngles = new float[3];

    public OrientationListener(final OrientationCallback callback) {
        this.callback = callback;
    }

    @Override public void onSensorChanged(SensorEvent event) {
        // event.values must come from a rotation-vector sensor; the sensor type is not checked
        // here.
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        // Remaps the axes so the new X is device Y and the new Y is device minus X before the
        // angles are taken.
        SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, remappedMatrix);
        SensorManager.getOrientation(remappedMatrix, orientationAngles);
        // Index 1 of getOrientation's output is pitch, in radians.
        callback.onPitchChanged(orientationAngles[1]);
    }

    @Override public void onAccuracyChanged(Sensor sensor, int i) {
        // do nothing
    }

    public interface OrientationCallback {
        void onPitchChanged(float pitch);
    }
}
