/*
 * Fills the dependency fields of a FinalizeFrontbackActivity from seven Providers given at
 * construction. injectMembers casts its argument and delegates to injectActivity, which sets the
 * inherited fields through BaseActivityMembersInjector and then the activity's own fields, each
 * from a fresh get(). No per-activity state is kept, so one injector serves any number of
 * activities.
 */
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

public final class FinalizeFrontbackActivity_MembersInjector implements MembersInjector {
  private final Provider<Analytics> analyticsProvider;

  private final Provider<FrontbackService> frontbackServiceProvider;

  private final Provider<AuthRepository2> authRepositoryProvider;

  private final Provider<CurrentUserManager> userManagerProvider;

  private final Provider<ShareSettings> shareSettingsProvider;

  private final Provider<ImageStore> imageStoreProvider;

  /**
   * Assigned to the activity field postPublisher, not to a field named after CaptureMetadata.
   */
  private final Provider<CaptureMetadata> captureMetadataProvider;

  @Override
  public void injectMembers(Object instance) {
    // A null instance passes the cast and is rejected by the null check in injectActivity; any
    // other class throws ClassCastException.
    injectActivity((FinalizeFrontbackActivity) instance);
  }

  /**
   * Here shareSettingsProvider comes before imageStoreProvider, the reverse of the capture
   * injector, and create passes arguments positionally, so both lists must change together.
   */
  public FinalizeFrontbackActivity_MembersInjector(Provider<Analytics> analyticsProvider,
      Provider<FrontbackService> frontbackServiceProvider, Provider<AuthRepository2> authRepositoryProvider,
      Provider<CurrentUserManager> userManagerProvider, Provider<ShareSettings> shareSettingsProvider,
      Provider<ImageStore> imageStoreProvider, Provider<CaptureMetadata> captureMetadataProvider) {
    // Asserts are checked only with assertions enabled; otherwise a null provider is kept and
    // fails with NullPointerException when injectActivity calls get().
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert frontbackServiceProvider != null;
    this.frontbackServiceProvider = frontbackServiceProvider;
    assert authRepositoryProvider != null;
    this.authRepositoryProvider = authRepositoryProvider;
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
    assert shareSettingsProvider != null;
    this.shareSettingsProvider = shareSettingsProvider;
    assert imageStoreProvider != null;
    this.imageStoreProvider = imageStoreProvider;
    assert captureMetadataProvider != null;
    this.captureMetadataProvider = captureMetadataProvider;
  }

  public static MembersInjector<FinalizeFrontbackActivity> create(
      Provider<Analytics> analyticsProvider,
      Provider<FrontbackService> frontbackServiceProvider,
      Provider<AuthRepository2> authRepositoryProvider,
      Provider<CurrentUserManager> userManagerProvider,
      Provider<ShareSettings> shareSettingsProvider,
      Provider<ImageStore> imageStoreProvider,
      Provider<CaptureMetadata> captureMetadataProvider) {
    // Builds a new injector on each call, with the arguments in constructor order.
    return new FinalizeFrontbackActivity_MembersInjector(analyticsProvider, frontbackServiceProvider, authRepositoryProvider, userManagerProvider, shareSettingsProvider, imageStoreProvider, captureMetadataProvider);
  }

  public void injectActivity(FinalizeFrontbackActivity activity) {
    if (activity == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base activity fields are injected first through the shared helper. userManagerProvider is
    // then read again for session, with one get() per field.
    BaseActivityMembersInjector.injectActivityTracker(activity, analyticsProvider);
    BaseActivityMembersInjector.injectFrontbackService(activity, frontbackServiceProvider);
    BaseActivityMembersInjector.injectAuthRepository2(activity, authRepositoryProvider);
    BaseActivityMembersInjector.injectCurrentUserManager(activity, userManagerProvider);
    // If a get() throws, the fields assigned before it stay set and the later ones stay null.
    activity.settings = shareSettingsProvider.get();
    activity.session = userManagerProvider.get();
    activity.imageStore = imageStoreProvider.get();
    activity.postPublisher = captureMetadataProvider.get();
  }
}
