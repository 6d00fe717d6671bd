/*
 * Dagger MembersInjector that fills an EditProfileActivity from seven Providers. The constructor
 * and create only store the providers. injectMembers fills the base-activity fields through
 * BaseActivityMembersInjector and then sets five fields of the activity itself. Two of those five
 * reuse providers already given to the base helpers: the CurrentUserManager provider for
 * userProvider and the Analytics provider for analytics.
 */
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

public final class EditProfileMembersInjector implements MembersInjector<EditProfileActivity> {
  private final Provider<Analytics> analyticsProvider;

  private final Provider<FrontbackService> frontbackServiceProvider;

  private final Provider<AuthRepository2> authApiProvider;

  private final Provider<CurrentUserManager> currentUserManagerProvider;

  /**
   * Used only by this activity; it supplies the activity's imageStore field.
   */
  private final Provider<ImageStore> imageStoreProvider;

  /**
   * Supplies a UserManager, which is stored in the activity's profileService field.
   */
  private final Provider<UserManager> profileApiProvider;

  /**
   * Supplies an S3Uploader, which is stored in the activity's fileUploadService field.
   */
  private final Provider<S3Uploader> fileUploadServiceProvider;

  public EditProfileMembersInjector(Provider<Analytics> analyticsProvider,
      Provider<FrontbackService> frontbackServiceProvider,
      Provider<AuthRepository2> authApiProvider,
      Provider<CurrentUserManager> currentUserManagerProvider,
      Provider<ImageStore> imageStoreProvider,
      Provider<UserManager> profileApiProvider,
      Provider<S3Uploader> fileUploadServiceProvider) {  
    // Checked only when assertions are enabled; otherwise a null provider is stored and fails at
    // its first get() in injectMembers.
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert frontbackServiceProvider != null;
    this.frontbackServiceProvider = frontbackServiceProvider;
    assert authApiProvider != null;
    this.authApiProvider = authApiProvider;
    assert currentUserManagerProvider != null;
    this.currentUserManagerProvider = currentUserManagerProvider;
    assert imageStoreProvider != null;
    this.imageStoreProvider = imageStoreProvider;
    assert profileApiProvider != null;
    this.profileApiProvider = profileApiProvider;
    assert fileUploadServiceProvider != null;
    this.fileUploadServiceProvider = fileUploadServiceProvider;
  }

  /**
   * Takes its arguments in the constructor's order, so swapping two Providers of the same type
   * here would go unnoticed by the compiler.
   */
  public static MembersInjector<EditProfileActivity> create(Provider<Analytics> analyticsProvider,
      Provider<FrontbackService> frontbackServiceProvider,
      Provider<AuthRepository2> authApiProvider,
      Provider<CurrentUserManager> currentUserManagerProvider,
      Provider<ImageStore> imageStoreProvider,
      Provider<UserManager> profileApiProvider,
      Provider<S3Uploader> fileUploadServiceProvider) {  
      return new EditProfileMembersInjector(analyticsProvider, frontbackServiceProvider, authApiProvider, currentUserManagerProvider, imageStoreProvider, profileApiProvider, fileUploadServiceProvider);
  }

  @Override
  public void injectMembers(EditProfileActivity instance) {
    // A null activity is rejected before any provider is asked for an object.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-activity fields come first; the five activity fields below are set only after these
    // four helpers have run.
    BaseActivityMembersInjector.injectActivityTracker(instance, analyticsProvider);
    BaseActivityMembersInjector.injectFrontbackService(instance, frontbackServiceProvider);
    BaseActivityMembersInjector.injectAuthRepository2(instance, authApiProvider);
    BaseActivityMembersInjector.injectCurrentUserManager(instance, currentUserManagerProvider);
    // Each field makes its own get() call, so whether currentUserManagerProvider or
    // analyticsProvider hand out one shared object depends on how the binding is scoped.
    instance.imageStore = imageStoreProvider.get();
    // Same provider that injectCurrentUserManager received above, stored here under the field name
    // userProvider.
    instance.userProvider = currentUserManagerProvider.get();
    // The UserManager binding is stored as profileService.
    instance.profileService = profileApiProvider.get();
    instance.fileUploadService = fileUploadServiceProvider.get();
    // Same Analytics provider that injectActivityTracker received above, now also stored in the
    // activity's analytics field.
    instance.analytics = analyticsProvider.get();
  }
}
