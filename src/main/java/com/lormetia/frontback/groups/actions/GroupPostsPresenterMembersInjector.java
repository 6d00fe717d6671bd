/*
 * A Dagger members injector that fills GroupPostsPresenter's database and api fields from their
 * providers. Each injectMembers call asks both providers again.
 */
package com.lormetia.frontback.groups.actions;

import com.lormetia.frontback.API.interactions.FeedManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupPostsPresenterMembersInjector implements MembersInjector<GroupPostsPresenter> {
  private final Provider<FeedManager> apiProvider;
  private final Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> databaseProvider;

  public GroupPostsPresenterMembersInjector(Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> databaseProvider, Provider<FeedManager> apiProvider) {
    // These null checks run only when Java assertions are enabled.
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<GroupPostsPresenter> create(Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> databaseProvider, Provider<FeedManager> apiProvider) {
    return new GroupPostsPresenterMembersInjector(databaseProvider, apiProvider);
  }

  @Override
  public void injectMembers(GroupPostsPresenter instance) {
    // A null instance fails at once with a clear message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are written directly, which is why they are not private in the presenter.
    instance.database = databaseProvider.get();
    instance.api = apiProvider.get();
  }
}
