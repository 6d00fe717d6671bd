package com.lormetia.frontback.common.activities;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.interactions.UserLists;
import com.lormetia.frontback.API.interactions.UserRepository;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.database.dao.PostStore;
import com.lormetia.frontback.common.utils.CurrentUserManager;

/**
 * Fills PeopleActivity's injected fields, including those declared on BaseActivity, from seven
 * providers.
 */
public final class PeopleActivityMembersInjector implements b.a_2 {
  private final javax.a.a_2<Analytics> activityTrackerProvider;
  private final javax.a.a_2<FrontbackService> frontbackServiceProvider;
  private final javax.a.a_2<AuthRepository2> authRepositoryProvider;
  private final javax.a.a_2<CurrentUserManager> currentUserManagerProvider;
  private final javax.a.a_2<PostStore> postStoreProvider;
  private final javax.a.a_2<UserRepository> userRepositoryProvider;
  private final javax.a.a_2<UserLists> userListsProvider;

  @Override
  public void injectMembers(Object instance) {
    injectPeopleActivity((PeopleActivity) instance);
  }

  public PeopleActivityMembersInjector(
      javax.a.a_2<Analytics> activityTrackerProvider, javax.a.a_2<FrontbackService> frontbackServiceProvider, javax.a.a_2<AuthRepository2> authRepositoryProvider, javax.a.a_2<CurrentUserManager> currentUserManagerProvider, javax.a.a_2<PostStore> postStoreProvider, javax.a.a_2<UserRepository> userRepositoryProvider, javax.a.a_2<UserLists> userListsProvider) {
    // An assert runs only when assertions are enabled. Otherwise a null provider shows up as a
    // NullPointerException inside injectPeopleActivity.
    assert activityTrackerProvider != null;
    this.activityTrackerProvider = activityTrackerProvider;
    assert frontbackServiceProvider != null;
    this.frontbackServiceProvider = frontbackServiceProvider;
    assert authRepositoryProvider != null;
    this.authRepositoryProvider = authRepositoryProvider;
    assert currentUserManagerProvider != null;
    this.currentUserManagerProvider = currentUserManagerProvider;
    assert postStoreProvider != null;
    this.postStoreProvider = postStoreProvider;
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
    assert userListsProvider != null;
    this.userListsProvider = userListsProvider;
  }

  /**
   * Static factory with the same arguments as the constructor, typed for PeopleActivity.
   */
  public static b.a_2<PeopleActivity> create(
      javax.a.a_2<Analytics> activityTrackerProvider, javax.a.a_2<FrontbackService> frontbackServiceProvider, javax.a.a_2<AuthRepository2> authRepositoryProvider, javax.a.a_2<CurrentUserManager> currentUserManagerProvider, javax.a.a_2<PostStore> postStoreProvider, javax.a.a_2<UserRepository> userRepositoryProvider, javax.a.a_2<UserLists> userListsProvider) {
    return new PeopleActivityMembersInjector(activityTrackerProvider, frontbackServiceProvider, authRepositoryProvider, currentUserManagerProvider, postStoreProvider, userRepositoryProvider, userListsProvider);
  }

  public void injectPeopleActivity(PeopleActivity instance) {
    // Fails fast on a null target instead of injecting partway.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.activityTracker = activityTrackerProvider.b();
    instance.frontbackService = frontbackServiceProvider.b();
    // BaseActivity's dataManager comes from the AuthRepository2 provider.
    // BaseActivity.onPostCreate builds its login helpers only when this value is non-null.
    instance.dataManager = authRepositoryProvider.b();
    // currentUserManagerProvider feeds both preferences here and currentUserManager below, through
    // two separate b() calls.
    instance.preferences = currentUserManagerProvider.b();
    instance.postStore = postStoreProvider.b();
    instance.userRepository = userRepositoryProvider.b();
    instance.userLists = userListsProvider.b();
    instance.currentUserManager = currentUserManagerProvider.b();
  }
}
