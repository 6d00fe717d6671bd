/*
 * Declares how an ApiResult.InjectedContext receives its dependencies, plus thirteen accessors
 * that hand out the application Context, DisplayMetrics and Android system-service objects such as
 * the notification, window, audio, camera and clipboard managers.
 */
package com.lormetia.frontback.common.inject.component;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.lormetia.frontback.API.ApiResult;

public interface AppComponent3 {
  /**
   * Takes the object to fill and returns nothing, so callers pass an existing InjectedContext
   * rather than receive a new one.
   */
  void inject(ApiResult.InjectedContext injectedContext);

  NotificationManager getNotificationManager();

  Context getContext();

  WindowManager getWindowManager();

  DisplayMetrics getDisplayMetrics();

  ActivityManager getActivityManager();

  AudioManager getAudioManager();

  CameraManager getCameraManager();

  ConnectivityManager getConnectivityManager();

  SensorManager getSensorManager();

  SearchManager getSearchManager();

  Vibrator getVibrator();

  ClipboardManager getClipboardManager();

  InputMethodManager getInputMethodManager();
}
