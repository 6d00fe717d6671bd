/*
 * Serves the Android platform services the app uses, all obtained through one ApplicationModule.
 * The Builder must be given that module before build(). The private constructor then runs
 * initialize once, which turns the module into one Provider per service, and each getter calls
 * get() on its Provider. Nothing here is wrapped in DoubleCheck, so whether repeated getter calls
 * return the same object is decided by the module's factories, not by this class.
 * inject(ApiResult.InjectedContext) is the one member-injection method and relies on the context
 * provider.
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
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.lormetia.frontback.API.ApiResult;
import com.lormetia.frontback.API.ContextMembersInjector;
import com.lormetia.frontback.common.inject.providers.ApplicationModule;
import com.lormetia.frontback.common.inject.providers.ProvideActivityManagerFactory;
import com.lormetia.frontback.common.inject.providers.ProvideAudioManagerFactory;
import com.lormetia.frontback.common.inject.providers.ProvideCameraManagerFactory;
import com.lormetia.frontback.common.inject.providers.ProvideClipboardManagerFactory;
import com.lormetia.frontback.common.inject.providers.ProvideConnectivityManagerFactory;
import com.lormetia.frontback.common.inject.providers.ProvideContextFactory;
import com.lormetia.frontback.common.inject.providers.ProvideDisplayMetricsFactory;
import com.lormetia.frontback.common.inject.providers.ProvideInputMethodManagerFactory;
import com.lormetia.frontback.common.inject.providers.ProvideNotificationManagerFactory;
import com.lormetia.frontback.common.inject.providers.ProvideSearchManagerFactory;
import com.lormetia.frontback.common.inject.providers.ProvideSensorManagerFactory;
import com.lormetia.frontback.common.inject.providers.ProvideTelephonyManagerFactory;
import com.lormetia.frontback.common.inject.providers.ProvideVibratorFactory;
import com.lormetia.frontback.common.inject.providers.ProvideWindowManagerFactory;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

public final class AppComponent3Impl implements AppComponent3 {
  /**
   * Assigned first in initialize because injectedContextInjector is built from it.
   */
  private Provider<Context> contextProvider;

  private Provider<AudioManager> audioManagerProvider;

  private Provider<CameraManager> cameraManagerProvider;

  private Provider<ClipboardManager> clipboardManagerProvider;

  private Provider<InputMethodManager> inputMethodManagerProvider;

  private Provider<NotificationManager> notificationManagerProvider;

  private Provider<ActivityManager> activityManagerProvider;

  private Provider<WindowManager> windowManagerProvider;

  /**
   * Fills the members of an ApiResult.InjectedContext; built by ContextMembersInjector from
   * contextProvider alone.
   */
  private MembersInjector<ApiResult.InjectedContext> injectedContextInjector;

  private Provider<DisplayMetrics> displayMetricsProvider;

  private Provider<SensorManager> sensorManagerProvider;

  private Provider<SearchManager> searchManagerProvider;

  private Provider<ConnectivityManager> connectivityManagerProvider;

  private Provider<TelephonyManager> telephonyManagerProvider;

  private Provider<Vibrator> vibratorProvider;

  private AppComponent3Impl(Builder builder) {
    // The assert runs only when JVM assertions are enabled, and build() always passes its own
    // non-null Builder.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Every provider below takes the same applicationModule, which build() has already checked is
    // non-null.
    this.contextProvider = ProvideContextFactory.create(builder.applicationModule);

    this.audioManagerProvider =
        ProvideAudioManagerFactory.create(builder.applicationModule);

    this.cameraManagerProvider =
        ProvideCameraManagerFactory.create(builder.applicationModule);

    this.clipboardManagerProvider =
        ProvideClipboardManagerFactory.create(builder.applicationModule);

    this.inputMethodManagerProvider =
        ProvideInputMethodManagerFactory.create(builder.applicationModule);

    this.notificationManagerProvider =
        ProvideNotificationManagerFactory.create(builder.applicationModule);

    this.activityManagerProvider =
        ProvideActivityManagerFactory.create(builder.applicationModule);

    this.windowManagerProvider =
        ProvideWindowManagerFactory.create(builder.applicationModule);

    // Must come after contextProvider is assigned, because the field's current value is passed
    // here. Moving this line above the context line would hand the injector a null provider.
    this.injectedContextInjector = ContextMembersInjector.create(contextProvider);

    this.displayMetricsProvider =
        ProvideDisplayMetricsFactory.create(builder.applicationModule);

    this.sensorManagerProvider =
        ProvideSensorManagerFactory.create(builder.applicationModule);

    this.searchManagerProvider =
        ProvideSearchManagerFactory.create(builder.applicationModule);

    this.connectivityManagerProvider =
        ProvideConnectivityManagerFactory.create(builder.applicationModule);

    this.telephonyManagerProvider =
        ProvideTelephonyManagerFactory.create(builder.applicationModule);

    this.vibratorProvider = ProvideVibratorFactory.create(builder.applicationModule);
  }

  /**
   * Each getter delegates straight to its Provider's get(). For example, getContext() returns
   * whatever the module's context factory yields on that call.
   */
  @Override
  public Context getContext() {
    return contextProvider.get();
  }

  @Override
  public AudioManager getAudioManager() {
    return audioManagerProvider.get();
  }

  @Override
  public CameraManager getCameraManager() {
    return cameraManagerProvider.get();
  }

  @Override
  public ClipboardManager getClipboardManager() {
    return clipboardManagerProvider.get();
  }

  @Override
  public InputMethodManager getInputMethodManager() {
    return inputMethodManagerProvider.get();
  }

  @Override
  public NotificationManager getNotificationManager() {
    return notificationManagerProvider.get();
  }

  @Override
  public ActivityManager getActivityManager() {
    return activityManagerProvider.get();
  }

  @Override
  public WindowManager getWindowManager() {
    return windowManagerProvider.get();
  }

  /**
   * Sets the given object's injectable members from the context that contextProvider supplies.
   */
  @Override
  public void inject(ApiResult.InjectedContext injectedContext) {
    injectedContextInjector.injectMembers(injectedContext);
  }

  @Override
  public DisplayMetrics getDisplayMetrics() {
    return displayMetricsProvider.get();
  }

  @Override
  public SensorManager getSensorManager() {
    return sensorManagerProvider.get();
  }

  @Override
  public SearchManager getSearchManager() {
    return searchManagerProvider.get();
  }

  @Override
  public ConnectivityManager getConnectivityManager() {
    return connectivityManagerProvider.get();
  }

  @Override
  public Vibrator getVibrator() {
    return vibratorProvider.get();
  }

  /**
   * Reachable only through AppComponent3Impl.builder() because its constructor is private. Typical
   * use is builder().applicationModule(module).build().
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {}

    public AppComponent3 build() {
      // Unlike the search and settings builders, this one has no default module. If
      // applicationModule(...) was never called, build() fails fast with an IllegalStateException
      // naming ApplicationModule.
      if (applicationModule == null) {
        throw new IllegalStateException(
            ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new AppComponent3Impl(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // Passing null throws NullPointerException here. A module that has been set is therefore
      // never null, and the check in build() only catches the unset case.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
