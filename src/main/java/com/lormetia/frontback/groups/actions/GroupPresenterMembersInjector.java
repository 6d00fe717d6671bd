/*
 * A Dagger members injector for MembershipActions that sets its api field to a GroupRepository
 * taken from the provider on each injectMembers call. A null instance is rejected with
 * NullPointerException.
 */
package com.lormetia.frontback.groups.actions;

import com.lormetia.frontback.groups.api.callbacks.GroupRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupPresenterMembersInjector implements MembersInjector<MembershipActions> {
  private final Provider<GroupRepository> apiProvider;

  public GroupPresenterMembersInjector(Provider<GroupRepository> apiProvider) {
    // Checked only when Java assertions are enabled.
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<MembershipActions> create(Provider<GroupRepository> apiProvider) {
    return new GroupPresenterMembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(MembershipActions instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.api = apiProvider.get();
  }
}
