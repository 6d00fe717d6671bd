package com.lormetia.frontback.capture;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.WindowManager;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.capture.detect.TriangleIdReader;
import com.lormetia.frontback.capture.gl.render.LutLoader;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.activities.BaseActivityMembersInjector;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.ImageStore;
import com.lormetia.frontback.common.utils.image.ShareSettings;
import com.lormetia.frontback.onboarding.WalkthroughHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for the capture activity. It keeps one provider per dependency and pulls
 * a value from each one when it injects.
 */
public final class CaptureFrontbackActivity_MembersInjector implements MembersInjector {
  private final Provider<Analytics> baseProvider;

  private final Provider<FrontbackService> serviceProvider;

  private final Provider<AuthRepository2> apiProvider;

  private final Provider<CurrentUserManager> settingsProvider;

  private final Provider<ImageStore> utilsProvider;

  private final Provider<ShareSettings> bitmapProvider;

  private final Provider<WalkthroughHelper> trackerProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<LutLoader> glProvider;

  private final Provider<WindowManager> windowManagerProvider;

  private final Provider<AudioManager> audioManagerProvider;

  private final Provider<TriangleIdReader> captureProvider;

  private final Provider<Vibrator> vibratorProvider;

  /**
   * Untyped entry point. An instance of any other class throws ClassCastException here.
   */
  @Override
  public void injectMembers(Object instance) {
    injectActivity((CaptureFrontbackActivity) instance);
  }

  /**
   * The asserts check for null only when assertions are enabled. Otherwise a null provider is
   * stored and fails later, at injection.
   */
  public CaptureFrontbackActivity_MembersInjector(Provider<Analytics> baseProvider,
      Provider<FrontbackService> serviceProvider, Provider<AuthRepository2> apiProvider,
      Provider<CurrentUserManager> settingsProvider, Provider<ImageStore> utilsProvider,
      Provider<ShareSettings> bitmapProvider, Provider<WalkthroughHelper> trackerProvider, Provider<SharedPreferences> preferencesProvider,
      Provider<LutLoader> glProvider, Provider<WindowManager> windowManagerProvider,
      Provider<AudioManager> audioManagerProvider, Provider<TriangleIdReader> captureProvider,
      Provider<Vibrator> vibratorProvider) {
    assert baseProvider != null;
    this.baseProvider = baseProvider;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert utilsProvider != null;
    this.utilsProvider = utilsProvider;
    assert bitmapProvider != null;
    this.bitmapProvider = bitmapProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert glProvider != null;
    this.glProvider = glProvider;
    assert windowManagerProvider != null;
    this.windowManagerProvider = windowManagerProvider;
    assert audioManagerProvider != null;
    this.audioManagerProvider = audioManagerProvider;
    assert captureProvider != null;
    this.captureProvider = captureProvider;
    assert vibratorProvider != null;
    this.vibratorProvider = vibratorProvider;
  }

  /**
   * Static factory. Its arguments pass through in the constructor's parameter order, so reordering
   * one list means reordering the other.
   */
  public static MembersInjector<CaptureFrontbackActivity> create(
      Provider<Analytics> baseProvider,
      Provider<FrontbackService> serviceProvider,
      Provider<AuthRepository2> apiProvider,
      Provider<CurrentUserManager> settingsProvider,
      Provider<ImageStore> utilsProvider,
      Provider<ShareSettings> bitmapProvider,
      Provider<WalkthroughHelper> trackerProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<LutLoader> glProvider,
      Provider<WindowManager> windowManagerProvider,
      Provider<AudioManager> audioManagerProvider,
      Provider<TriangleIdReader> captureProvider,
      Provider<Vibrator> vibratorProvider) {
    return new CaptureFrontbackActivity_MembersInjector(baseProvider, serviceProvider, apiProvider, settingsProvider, utilsProvider, bitmapProvider, trackerProvider, preferencesProvider, glProvider, windowManagerProvider, audioManagerProvider, captureProvider, vibratorProvider);
  }

  /**
   * Null is rejected up front with an explicit message, before any field is written.
   */
  public void injectActivity(CaptureFrontbackActivity activity) {
    if (activity == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base activity's fields are injected first through the shared helper, then this class's
    // own fields.
    BaseActivityMembersInjector.injectActivityTracker(activity, baseProvider);
    BaseActivityMembersInjector.injectFrontbackService(activity, serviceProvider);
    BaseActivityMembersInjector.injectDataManager(activity, apiProvider);
    BaseActivityMembersInjector.injectPreferences(activity, settingsProvider);
    // serviceProvider, baseProvider and settingsProvider are each read again here after the base
    // injection, with one get() per field. Whether both reads return the same instance depends on
    // the provider's scope.
    activity.frontbackService = serviceProvider.get();
    activity.imageSaver = utilsProvider.get();
    activity.fileStorage = bitmapProvider.get();
    activity.analytics = baseProvider.get();
    activity.config = trackerProvider.get();
    activity.preferences = preferencesProvider.get();
    activity.glRenderer = glProvider.get();
    activity.windowManager = windowManagerProvider.get();
    activity.audioManager = audioManagerProvider.get();
    activity.deviceCapabilities = settingsProvider.get();
    activity.jobStore = captureProvider.get();
    activity.vibrator = vibratorProvider.get();
  }
}
