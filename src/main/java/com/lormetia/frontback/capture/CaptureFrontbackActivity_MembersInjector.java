/*
 * Fills the dependency fields of a CaptureFrontbackActivity from thirteen javax.inject Providers
 * held since construction. The Dagger entry point, injectMembers, casts its argument and delegates
 * to injectActivity. injectActivity first hands four providers to BaseActivityMembersInjector for
 * the inherited fields, then assigns the activity's own fields with one get() each. The injector
 * keeps no per-activity state, so one instance can inject any number of activities, and every call
 * asks the providers again rather than reusing earlier results.
 */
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

public final class CaptureFrontbackActivity_MembersInjector implements MembersInjector {
  /**
   * Used twice per injection: once by the base helper for the activity tracker and once for the
   * analytics field.
   */
  private final Provider<Analytics> analyticsProvider;

  private final Provider<FrontbackService> frontbackServiceProvider;

  private final Provider<AuthRepository2> authRepositoryProvider;

  private final Provider<CurrentUserManager> userManagerProvider;

  /**
   * Feeds the field named imageSaver, not imageStore, so a search by field name will not find this
   * provider.
   */
  private final Provider<ImageStore> imageStoreProvider;

  private final Provider<ShareSettings> shareSettingsProvider;

  private final Provider<WalkthroughHelper> walkthroughHelperProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<LutLoader> lutLoaderProvider;

  private final Provider<WindowManager> windowManagerProvider;

  private final Provider<AudioManager> audioManagerProvider;

  private final Provider<TriangleIdReader> triangleIdReaderProvider;

  private final Provider<Vibrator> vibratorProvider;

  /**
   * A null argument passes the cast and reaches the explicit null check in injectActivity; an
   * object of another class fails here with ClassCastException.
   */
  @Override
  public void injectMembers(Object instance) {
    injectActivity((CaptureFrontbackActivity) instance);
  }

  /**
   * create passes its arguments positionally in this exact order, so a new dependency must be
   * added at the same position in both signatures.
   */
  public CaptureFrontbackActivity_MembersInjector(Provider<Analytics> analyticsProvider,
      Provider<FrontbackService> frontbackServiceProvider, Provider<AuthRepository2> authRepositoryProvider,
      Provider<CurrentUserManager> userManagerProvider, Provider<ImageStore> imageStoreProvider,
      Provider<ShareSettings> shareSettingsProvider, Provider<WalkthroughHelper> walkthroughHelperProvider, Provider<SharedPreferences> preferencesProvider,
      Provider<LutLoader> lutLoaderProvider, Provider<WindowManager> windowManagerProvider,
      Provider<AudioManager> audioManagerProvider, Provider<TriangleIdReader> triangleIdReaderProvider,
      Provider<Vibrator> vibratorProvider) {
    // Each assert runs only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later, with NullPointerException, at its get() call in injectActivity.
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert frontbackServiceProvider != null;
    this.frontbackServiceProvider = frontbackServiceProvider;
    assert authRepositoryProvider != null;
    this.authRepositoryProvider = authRepositoryProvider;
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
    assert imageStoreProvider != null;
    this.imageStoreProvider = imageStoreProvider;
    assert shareSettingsProvider != null;
    this.shareSettingsProvider = shareSettingsProvider;
    assert walkthroughHelperProvider != null;
    this.walkthroughHelperProvider = walkthroughHelperProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert lutLoaderProvider != null;
    this.lutLoaderProvider = lutLoaderProvider;
    assert windowManagerProvider != null;
    this.windowManagerProvider = windowManagerProvider;
    assert audioManagerProvider != null;
    this.audioManagerProvider = audioManagerProvider;
    assert triangleIdReaderProvider != null;
    this.triangleIdReaderProvider = triangleIdReaderProvider;
    assert vibratorProvider != null;
    this.vibratorProvider = vibratorProvider;
  }

  /**
   * Static factory with the same parameter list as the constructor; it returns a fresh injector on
   * every call and adds no checks of its own.
   */
  public static MembersInjector<CaptureFrontbackActivity> create(
      Provider<Analytics> analyticsProvider,
      Provider<FrontbackService> frontbackServiceProvider,
      Provider<AuthRepository2> authRepositoryProvider,
      Provider<CurrentUserManager> userManagerProvider,
      Provider<ImageStore> imageStoreProvider,
      Provider<ShareSettings> shareSettingsProvider,
      Provider<WalkthroughHelper> walkthroughHelperProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<LutLoader> lutLoaderProvider,
      Provider<WindowManager> windowManagerProvider,
      Provider<AudioManager> audioManagerProvider,
      Provider<TriangleIdReader> triangleIdReaderProvider,
      Provider<Vibrator> vibratorProvider) {
    return new CaptureFrontbackActivity_MembersInjector(analyticsProvider, frontbackServiceProvider, authRepositoryProvider, userManagerProvider, imageStoreProvider, shareSettingsProvider, walkthroughHelperProvider, preferencesProvider, lutLoaderProvider, windowManagerProvider, audioManagerProvider, triangleIdReaderProvider, vibratorProvider);
  }

  /**
   * Inherited fields are set before the subclass fields; a provider that throws leaves the
   * activity partly injected, with every field before the failing get() already assigned.
   */
  public void injectActivity(CaptureFrontbackActivity activity) {
    if (activity == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivityMembersInjector.injectActivityTracker(activity, analyticsProvider);
    BaseActivityMembersInjector.injectFrontbackService(activity, frontbackServiceProvider);
    BaseActivityMembersInjector.injectAuthRepository2(activity, authRepositoryProvider);
    BaseActivityMembersInjector.injectCurrentUserManager(activity, userManagerProvider);
    // frontbackServiceProvider, analyticsProvider and userManagerProvider are each read again here
    // after the base injection, with one get() per field. Whether both reads return the same
    // instance depends on the provider's scope.
    activity.frontbackService = frontbackServiceProvider.get();
    // Each remaining assignment calls get() at injection time, so providers are resolved per
    // activity rather than when the injector is built.
    activity.imageSaver = imageStoreProvider.get();
    activity.shareSettings = shareSettingsProvider.get();
    activity.analytics = analyticsProvider.get();
    activity.walkthroughHelper = walkthroughHelperProvider.get();
    activity.preferences = preferencesProvider.get();
    activity.lutLoader = lutLoaderProvider.get();
    activity.windowManager = windowManagerProvider.get();
    activity.audioManager = audioManagerProvider.get();
    activity.userManager = userManagerProvider.get();
    activity.triangleIdReader = triangleIdReaderProvider.get();
    // Last assignment; a new provider field needs a matching line here, or its field stays null
    // after injection.
    activity.vibrator = vibratorProvider.get();
  }
}
