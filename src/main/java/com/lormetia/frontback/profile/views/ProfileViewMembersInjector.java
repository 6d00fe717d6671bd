/*
 * Dagger members injector that fills ProfileView.sessionManager from a provider. The constructor
 * and create only store the provider. injectMembers delegates to injectSessionManager, which
 * rejects a null view and otherwise takes a fresh value from the provider on each call.
 */
package com.lormetia.frontback.profile.views;

import dagger.MembersInjector;

import com.lormetia.frontback.common.utils.CurrentUserManager;

import javax.inject.Provider;

public final class ProfileViewMembersInjector implements MembersInjector<ProfileView> {

  private final Provider<CurrentUserManager> sessionManagerProvider;

  public ProfileViewMembersInjector(Provider<CurrentUserManager> sessionManagerProvider) {
    // This check runs only when Java assertions are enabled; otherwise a null provider is accepted
    // until get is called.
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<ProfileView> create(
      Provider<CurrentUserManager> sessionManagerProvider) {
    return new ProfileViewMembersInjector(sessionManagerProvider);
  }

  @Override
  public void injectMembers(ProfileView instance) {
    injectSessionManager(instance);
  }

  public void injectSessionManager(ProfileView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is package-visible in ProfileView, which lets this injector assign it directly.
    instance.sessionManager = sessionManagerProvider.get();
  }
}
