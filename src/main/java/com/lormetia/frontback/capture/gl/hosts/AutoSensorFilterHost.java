package com.lormetia.frontback.capture.gl.hosts;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import com.lormetia.frontback.capture.gl.texture.Texture;
import com.lormetia.frontback.capture.gl.effects.RotationFilter;
import com.lormetia.frontback.common.utils.sensor.OrientationListener;

import java.nio.FloatBuffer;

/**
 * Wraps {@link RotationFilter} by extending {@link FilterHost}. Handle the auto rotation.
 */
public class AutoSensorFilterHost extends FilterHost<RotationFilter>
    implements OrientationListener.OrientationCallback {
  private final OrientationListener orientationListener = new OrientationListener(this);
  private boolean enabled;
  private SensorManager sensorManager;

  public AutoSensorFilterHost() {
    super(new RotationFilter());
  }

  /**
   * Attaches the sensor manager and applies the current enabled state to it.
   *
   * @param sensorManager Used to register the sensor listener.
   */
  public synchronized void enable(SensorManager sensorManager) {
    this.sensorManager = sensorManager;
    setEnabled(enabled);
  }

  /**
   * Stops listening and applying rotation changes.
   */
  public synchronized void disable() {
    setEnabled(false);
    sensorManager = null;
  }

  /**
   * Sets whether the host listens to and applies rotation changes. Nothing is registered until
   * {@link #enable(SensorManager)} has been called; without a rotation sensor the host stays
   * disabled.
   */
  public synchronized void setEnabled(boolean enabled) {
    // Without a manager only the flag is stored, and enable() applies it later.
    this.enabled = enabled;
    if (sensorManager == null) {
      return;
    }

    if (enabled) {
      Sensor rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
      // TYPE_ROTATION_VECTOR is preferred. The geomagnetic variant is tried only on API 19 and up.
      if (rotationSensor == null && Build.VERSION.SDK_INT >= 19) {
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR);
      }
      if (!(rotationSensor != null)) {
        // With no rotation sensor the host turns itself off, so render passes src through
        // untouched.
        this.enabled = false;
        return;
      }
      sensorManager.registerListener(orientationListener, rotationSensor,
          SensorManager.SENSOR_DELAY_UI);
    } else {
      sensorManager.unregisterListener(orientationListener);
    }
  }

  @Override public Texture render(Texture src, FloatBuffer vertex, FloatBuffer texture) {
    // While disabled the input texture is returned unchanged and no draw happens.
    return enabled ? super.render(src, vertex, texture) : src;
  }

  /**
   * Called by the {@link OrientationListener} when the sensor value is updated.
   *
   * @param pitch The pitch.
   */
  @Override public void onPitchChanged(float pitch) {
    // Updates that arrive after disabling are ignored, so the last rotation is kept.
    if (enabled) {
      getFilter().setRotation(pitch);
    }
  }

  /**
   * Returns the current rotation value.
   */
  public float getValue() {
    // Reads the filter's rotation, which is the last applied value even while disabled.
    return getFilter().getRotation();
  }

}
