package com.lormetia.frontback.capture;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.capture.detect.CaptureMetadata;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.activities.BaseActivityMembersInjector;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.ImageStore;
import com.lormetia.frontback.common.utils.image.ShareSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for the finalize activity. It keeps one provider per dependency and
 * reads each one only when it injects.
 */
public final class FinalizeFrontbackActivity_MembersInjector implements MembersInjector {
  private final Provider<Analytics> baseProvider;

  private final Provider<FrontbackService> serviceProvider;

  private final Provider<AuthRepository2> apiProvider;

  private final Provider<CurrentUserManager> settingsProvider;

  private final Provider<ShareSettings> utilsProvider;

  private final Provider<ImageStore> locationProvider;

  private final Provider<CaptureMetadata> captureProvider;

  @Override
  public void injectMembers(Object instance) {
    injectActivity((FinalizeFrontbackActivity) instance);
  }

  public FinalizeFrontbackActivity_MembersInjector(Provider<Analytics> baseProvider,
      Provider<FrontbackService> serviceProvider, Provider<AuthRepository2> apiProvider,
      Provider<CurrentUserManager> settingsProvider, Provider<ShareSettings> utilsProvider,
      Provider<ImageStore> locationProvider, Provider<CaptureMetadata> captureProvider) {
    // These null checks run only when assertions are enabled. Otherwise a null provider is stored
    // and fails later, in injectActivity.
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
    assert locationProvider != null;
    this.locationProvider = locationProvider;
    assert captureProvider != null;
    this.captureProvider = captureProvider;
  }

  /**
   * Static factory. Its arguments pass through in the constructor's parameter order.
   */
  public static MembersInjector<FinalizeFrontbackActivity> create(
      Provider<Analytics> baseProvider,
      Provider<FrontbackService> serviceProvider,
      Provider<AuthRepository2> apiProvider,
      Provider<CurrentUserManager> settingsProvider,
      Provider<ShareSettings> utilsProvider,
      Provider<ImageStore> locationProvider,
      Provider<CaptureMetadata> captureProvider) {
    return new FinalizeFrontbackActivity_MembersInjector(baseProvider, serviceProvider, apiProvider, settingsProvider, utilsProvider, locationProvider, captureProvider);
  }

  /**
   * A null activity is rejected with an explicit message before any field is written.
   */
  public void injectActivity(FinalizeFrontbackActivity activity) {
    if (activity == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base activity fields are injected first through the shared helper. settingsProvider is then
    // read again for currentUserManager, with one get() per field.
    BaseActivityMembersInjector.injectActivityTracker(activity, baseProvider);
    BaseActivityMembersInjector.injectFrontbackService(activity, serviceProvider);
    BaseActivityMembersInjector.injectDataManager(activity, apiProvider);
    BaseActivityMembersInjector.injectPreferences(activity, settingsProvider);
    activity.settings = utilsProvider.get();
    activity.session = settingsProvider.get();
    activity.imageStore = locationProvider.get();
    activity.postPublisher = captureProvider.get();
  }
}
