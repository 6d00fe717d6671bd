/*
 * Copies eight dependencies into a CaptureImageActivity using Dagger's MembersInjector contract.
 * The constructor keeps one provider per dependency, and create is the static factory that builds
 * the injector. Each injectMembers call goes through injectActivity. That method rejects a null
 * activity, lets BaseActivityMembersInjector fill the four fields declared on the base activity,
 * then sets preferences, audioManager, windowManager and imageWriter from the remaining providers.
 * Each provider is asked for a value on every injection, so whether activities share instances
 * depends on how the providers are scoped.
 */
package com.lormetia.frontback.reactions;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.view.WindowManager;

import dagger.MembersInjector;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.activities.BaseActivityMembersInjector;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.ImageStore;

import javax.inject.Provider;

/**
 * Fills the activity's injected fields.
 */
public final class CaptureImageActivityInjector implements MembersInjector<CaptureImageActivity> {
  /**
   * The providers are kept rather than resolved here, so values are fetched at injection time and
   * not when the injector is built.
   */
  private final Provider<Analytics> analyticsProvider;
  private final Provider<FrontbackService> frontbackServiceProvider;
  private final Provider<AuthRepository2> authRepository2Provider;
  private final Provider<CurrentUserManager> currentUserManagerProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<AudioManager> audioManagerProvider;
  private final Provider<WindowManager> windowManagerProvider;
  private final Provider<ImageStore> imageStoreProvider;

  public CaptureImageActivityInjector(Provider<Analytics> analyticsProvider, Provider<FrontbackService> frontbackServiceProvider, Provider<AuthRepository2> authRepository2Provider, Provider<CurrentUserManager> currentUserManagerProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<AudioManager> audioManagerProvider, Provider<WindowManager> windowManagerProvider, Provider<ImageStore> imageStoreProvider) {
    // The assert checks run only when Java assertions are enabled. With them off, a null provider
    // is stored silently and surfaces only when an injection first uses it.
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert frontbackServiceProvider != null;
    this.frontbackServiceProvider = frontbackServiceProvider;
    assert authRepository2Provider != null;
    this.authRepository2Provider = authRepository2Provider;
    assert currentUserManagerProvider != null;
    this.currentUserManagerProvider = currentUserManagerProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert audioManagerProvider != null;
    this.audioManagerProvider = audioManagerProvider;
    assert windowManagerProvider != null;
    this.windowManagerProvider = windowManagerProvider;
    assert imageStoreProvider != null;
    this.imageStoreProvider = imageStoreProvider;
  }

  /**
   * Static factory that returns the injector through its MembersInjector interface, taking the
   * providers in the same order as the constructor.
   */
  public static MembersInjector<CaptureImageActivity> create(Provider<Analytics> analyticsProvider, Provider<FrontbackService> frontbackServiceProvider, Provider<AuthRepository2> authRepository2Provider, Provider<CurrentUserManager> currentUserManagerProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<AudioManager> audioManagerProvider, Provider<WindowManager> windowManagerProvider, Provider<ImageStore> imageStoreProvider) {
    return new CaptureImageActivityInjector(analyticsProvider, frontbackServiceProvider, authRepository2Provider, currentUserManagerProvider, sharedPreferencesProvider, audioManagerProvider, windowManagerProvider, imageStoreProvider);
  }

  @Override
  public void injectMembers(CaptureImageActivity activity) {
    // Delegating keeps the null check and the field order in one place for both entry points.
    injectActivity(activity);
  }

  public void injectActivity(CaptureImageActivity activity) {
    // Failing here with a clear message stops a partial injection, in which some fields would be
    // set before a later failure.
    if (activity == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-activity fields are set first, by helpers that receive the providers themselves rather
    // than resolved values.
    BaseActivityMembersInjector.injectActivityTracker(activity, analyticsProvider);
    BaseActivityMembersInjector.injectFrontbackService(activity, frontbackServiceProvider);
    BaseActivityMembersInjector.injectAuthRepository2(activity, authRepository2Provider);
    BaseActivityMembersInjector.injectCurrentUserManager(activity, currentUserManagerProvider);
    // Writing the fields directly means they must stay visible to this package. Note that
    // imageWriter receives the ImageStore.
    activity.preferences = sharedPreferencesProvider.get();
    activity.audioManager = audioManagerProvider.get();
    activity.windowManager = windowManagerProvider.get();
    activity.imageWriter = imageStoreProvider.get();
  }
}
