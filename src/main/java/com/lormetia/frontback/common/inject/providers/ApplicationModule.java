/*
 * Wraps the Application given to the constructor and derives every provided object from it. It
 * supplies the Application itself as a Context, the display metrics of its resources, and platform
 * services fetched with getSystemService and cast to their manager class. Nothing besides the
 * Application is stored, so each call looks its object up again.
 */
package com.lormetia.frontback.common.inject.providers;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.app.ActivityManager;
import android.media.AudioManager;
import android.hardware.camera2.CameraManager;
import android.content.ClipboardManager;
import android.net.ConnectivityManager;
import android.view.inputmethod.InputMethodManager;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.hardware.SensorManager;
import android.telephony.TelephonyManager;
import android.os.Vibrator;
import android.view.WindowManager;

/**
 * Root module of AppComponent3Impl: the application context and the Android system services
 * looked up on it.
 */
public class ApplicationModule {
  /**
   * A null Application is not checked here: provideContext would then return null and every other
   * method would throw NullPointerException.
   */
  private final Application application;

  public ApplicationModule(Application application) {
    this.application = application;
  }

  public Context provideContext() {
    return application;
  }

  /**
   * Read from the Application's Resources rather than an Activity's, so the values follow the
   * application configuration at the moment of the call.
   */
  public DisplayMetrics provideDisplayMetrics() {
    return application.getResources().getDisplayMetrics();
  }

  /**
   * Each lookup pairs a Context service-name constant with a cast; a mismatched pair compiles but
   * throws ClassCastException when called, and a service the device lacks can come back as null.
   */
  public ActivityManager provideActivityManager() {
    return (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
  }

  public AudioManager provideAudioManager() {
    return (AudioManager) application.getSystemService(Context.AUDIO_SERVICE);
  }

  /**
   * CAMERA_SERVICE and CameraManager exist only from API level 21 on.
   */
  public CameraManager provideCameraManager() {
    return (CameraManager) application.getSystemService(Context.CAMERA_SERVICE);
  }

  public ClipboardManager provideClipboardManager() {
    return (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
  }

  public ConnectivityManager provideConnectivityManager() {
    return (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  public InputMethodManager provideInputMethodManager() {
    return (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
  }

  public NotificationManager provideNotificationManager() {
    return (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
  }

  public SearchManager provideSearchManager() {
    return (SearchManager) application.getSystemService(Context.SEARCH_SERVICE);
  }

  public SensorManager provideSensorManager() {
    return (SensorManager) application.getSystemService(Context.SENSOR_SERVICE);
  }

  public TelephonyManager provideTelephonyManager() {
    return (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
  }

  public Vibrator provideVibrator() {
    return (Vibrator) application.getSystemService(Context.VIBRATOR_SERVICE);
  }

  public WindowManager provideWindowManager() {
    return (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
  }
}
