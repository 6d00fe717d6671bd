/*
 * Dagger members injector that fills GroupInviteMembersPresenter's fields from three providers.
 * create builds it, and injectMembers delegates to injectPresenter, which calls get on each
 * provider every time it runs. Whether those values are shared instances depends on each
 * provider's own scope.
 */
package com.lormetia.frontback.groups.presenters;

import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;
import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupInviteMembersPresenter_MembersInjector implements MembersInjector<GroupInviteMembersPresenter> {
  private final Provider<GroupRepository> groupsApiProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<CurrentUserManager> utilsProvider;

  public GroupInviteMembersPresenter_MembersInjector(
      Provider<GroupRepository> groupsApiProvider,
      Provider<Gson> gsonProvider,
      Provider<CurrentUserManager> utilsProvider) {  
    // These asserts reject null providers only when JVM assertions are enabled; otherwise a null
    // provider shows up later as a NullPointerException during injection.
    assert groupsApiProvider != null;
    this.groupsApiProvider = groupsApiProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert utilsProvider != null;
    this.utilsProvider = utilsProvider;
  }

  public static MembersInjector<GroupInviteMembersPresenter> create(
      Provider<GroupRepository> groupsApiProvider,
      Provider<Gson> gsonProvider,
      Provider<CurrentUserManager> utilsProvider) {  
    return new GroupInviteMembersPresenter_MembersInjector(
        groupsApiProvider, gsonProvider, utilsProvider);
  }

  @Override
  public void injectMembers(GroupInviteMembersPresenter instance) {
    injectPresenter(instance);
  }

  public void injectPresenter(GroupInviteMembersPresenter instance) {
    // A null target is rejected before any provider is consulted, so no provider's get runs for
    // it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // membersApi is filled from groupsApiProvider and currentUserManager from utilsProvider, so the
    // provider names don't match the field names.
    instance.membersApi = groupsApiProvider.get();
    instance.gson = gsonProvider.get();
    instance.currentUserManager = utilsProvider.get();
  }

}
