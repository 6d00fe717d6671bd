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
 * Fills the activity's injected fields. Each field name here does not follow its Provider's type,
 * so go by the type parameter.
 */
public final class CaptureImageActivityInjector implements MembersInjector<CaptureImageActivity> {
  private final Provider<Analytics> dataManagerProvider;
  private final Provider<FrontbackService> frontbackServiceProvider;
  private final Provider<AuthRepository2> reactionProvider;
  private final Provider<CurrentUserManager> utilsProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<AudioManager> audioManagerProvider;
  private final Provider<WindowManager> windowManagerProvider;
  private final Provider<ImageStore> settingsProvider;

  public CaptureImageActivityInjector(Provider<Analytics> dataManagerProvider, Provider<FrontbackService> frontbackServiceProvider, Provider<AuthRepository2> reactionProvider, Provider<CurrentUserManager> utilsProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<AudioManager> audioManagerProvider, Provider<WindowManager> windowManagerProvider, Provider<ImageStore> settingsProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails at its first get().
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
    assert frontbackServiceProvider != null;
    this.frontbackServiceProvider = frontbackServiceProvider;
    assert reactionProvider != null;
    this.reactionProvider = reactionProvider;
    assert utilsProvider != null;
    this.utilsProvider = utilsProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert audioManagerProvider != null;
    this.audioManagerProvider = audioManagerProvider;
    assert windowManagerProvider != null;
    this.windowManagerProvider = windowManagerProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<CaptureImageActivity> create(Provider<Analytics> dataManagerProvider, Provider<FrontbackService> frontbackServiceProvider, Provider<AuthRepository2> reactionProvider, Provider<CurrentUserManager> utilsProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<AudioManager> audioManagerProvider, Provider<WindowManager> windowManagerProvider, Provider<ImageStore> settingsProvider) {
    return new CaptureImageActivityInjector(dataManagerProvider, frontbackServiceProvider, reactionProvider, utilsProvider, sharedPreferencesProvider, audioManagerProvider, windowManagerProvider, settingsProvider);
  }

  @Override
  public void injectMembers(CaptureImageActivity activity) {
    // Delegates so the same null check and field order apply however injection is started.
    injectActivity(activity);
  }

  public void injectActivity(CaptureImageActivity activity) {
    // Refuses a null target before any provider is touched, so no provider is asked for a value.
    if (activity == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are set first, then the activity's own fields. Each provider is asked
    // once per injection, so every injection may receive new instances.
    BaseActivityMembersInjector.injectActivityTracker(activity, dataManagerProvider);
    BaseActivityMembersInjector.injectFrontbackService(activity, frontbackServiceProvider);
    BaseActivityMembersInjector.injectDataManager(activity, reactionProvider);
    BaseActivityMembersInjector.injectPreferences(activity, utilsProvider);
    activity.preferences = sharedPreferencesProvider.get();
    activity.audioManager = audioManagerProvider.get();
    activity.windowManager = windowManagerProvider.get();
    activity.imageWriter = settingsProvider.get();
  }
}
