package com.lormetia.frontback.settings;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.interactions.UserManager;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.activities.BaseActivityMembersInjector;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.ImageStore;
import com.lormetia.frontback.services.postjob.S3Uploader;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills EditProfileActivity's fields: the base activity fields first, then its own.
 */
public final class EditProfileMembersInjector implements MembersInjector<EditProfileActivity> {
  /**
   * sessionProvider supplies Analytics and analyticsProvider supplies S3Uploader; instance.session
   * and instance.analytics receive these.
   */
  private final Provider<Analytics> sessionProvider;

  private final Provider<FrontbackService> frontbackServiceProvider;

  private final Provider<AuthRepository2> authApiProvider;

  private final Provider<CurrentUserManager> utilsProvider;

  private final Provider<ImageStore> deviceUtilsProvider;

  private final Provider<UserManager> profileApiProvider;

  private final Provider<S3Uploader> analyticsProvider;

  public EditProfileMembersInjector(Provider<Analytics> sessionProvider,
      Provider<FrontbackService> frontbackServiceProvider,
      Provider<AuthRepository2> authApiProvider,
      Provider<CurrentUserManager> utilsProvider,
      Provider<ImageStore> deviceUtilsProvider,
      Provider<UserManager> profileApiProvider,
      Provider<S3Uploader> analyticsProvider) {  
    // These asserts run only when Java assertions are enabled; otherwise a null provider is stored
    // and fails at its first get().
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert frontbackServiceProvider != null;
    this.frontbackServiceProvider = frontbackServiceProvider;
    assert authApiProvider != null;
    this.authApiProvider = authApiProvider;
    assert utilsProvider != null;
    this.utilsProvider = utilsProvider;
    assert deviceUtilsProvider != null;
    this.deviceUtilsProvider = deviceUtilsProvider;
    assert profileApiProvider != null;
    this.profileApiProvider = profileApiProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<EditProfileActivity> create(Provider<Analytics> sessionProvider,
      Provider<FrontbackService> frontbackServiceProvider,
      Provider<AuthRepository2> authApiProvider,
      Provider<CurrentUserManager> utilsProvider,
      Provider<ImageStore> deviceUtilsProvider,
      Provider<UserManager> profileApiProvider,
      Provider<S3Uploader> analyticsProvider) {  
      return new EditProfileMembersInjector(sessionProvider, frontbackServiceProvider, authApiProvider, utilsProvider, deviceUtilsProvider, profileApiProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(EditProfileActivity instance) {
    // Fails fast with a message rather than at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields go first, so the fields assigned below follow them.
    BaseActivityMembersInjector.injectActivityTracker(instance, sessionProvider);
    BaseActivityMembersInjector.injectFrontbackService(instance, frontbackServiceProvider);
    BaseActivityMembersInjector.injectDataManager(instance, authApiProvider);
    BaseActivityMembersInjector.injectPreferences(instance, utilsProvider);
    // Each field makes its own get() call, so whether utilsProvider or sessionProvider hand out
    // one shared object depends on how the binding is scoped.
    instance.imageUploader = deviceUtilsProvider.get();
    instance.userProvider = utilsProvider.get();
    instance.profileService = profileApiProvider.get();
    instance.fileUploadService = analyticsProvider.get();
    instance.progressHelper = sessionProvider.get();
  }
}
