/*
 * Dagger members injector that fills the five package-private dependency fields of AvatarFragment
 * from providers. create builds an injector from the five providers, and injectMembers casts the
 * object and hands it to injectFields. injectFields calls each provider's get once per injection
 * and assigns the result. These are the fields that AvatarFragment.onViewCreated reads right after
 * its inject call.
 */
package com.lormetia.frontback.common.fragments;

import com.lormetia.frontback.API.interactions.UserManager;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.ImageStore;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;
import com.lormetia.frontback.services.postjob.S3Uploader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AvatarFragmentMembersInjector implements MembersInjector {
  private final Provider<CurrentUserManager> sessionProvider;

  private final Provider<UserManager> apiProvider;

  private final Provider<GroupRepository> groupsApiProvider;

  private final Provider<S3Uploader> servicesProvider;

  private final Provider<ImageStore> imageStoreProvider;

  public AvatarFragmentMembersInjector(
      Provider<CurrentUserManager> sessionProvider,
      Provider<UserManager> apiProvider,
      Provider<GroupRepository> groupsApiProvider,
      Provider<S3Uploader> servicesProvider,
      Provider<ImageStore> imageStoreProvider) {
    // The asserts run only when Java assertions are enabled; otherwise a null provider goes
    // unnoticed until injectFields calls get on it.
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert groupsApiProvider != null;
    this.groupsApiProvider = groupsApiProvider;
    assert servicesProvider != null;
    this.servicesProvider = servicesProvider;
    assert imageStoreProvider != null;
    this.imageStoreProvider = imageStoreProvider;
  }

  public static MembersInjector<AvatarFragment> create(
      Provider<CurrentUserManager> sessionProvider,
      Provider<UserManager> apiProvider,
      Provider<GroupRepository> groupsApiProvider,
      Provider<S3Uploader> servicesProvider,
      Provider<ImageStore> imageStoreProvider) {
    return new AvatarFragmentMembersInjector(
        sessionProvider, apiProvider, groupsApiProvider, servicesProvider, imageStoreProvider);
  }

  /**
   * The raw MembersInjector signature accepts any Object, so passing anything other than an
   * AvatarFragment throws ClassCastException.
   */
  @Override
  public void injectMembers(Object instance) {
    injectFields((AvatarFragment) instance);
  }

  /**
   * Null is rejected up front; each field then gets a fresh get call, so the provider's scoping
   * decides whether instances are shared between fragments.
   */
  public void injectFields(AvatarFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.session = sessionProvider.get();
    instance.api = apiProvider.get();
    instance.groupsApi = groupsApiProvider.get();
    instance.services = servicesProvider.get();
    instance.imageStore = imageStoreProvider.get();
  }
}
