/*
 * Dagger members injector for PeopleActivity that holds seven providers and, in
 * injectPeopleActivity, makes eight get() calls to fill the four fields inherited from
 * BaseActivity and four of PeopleActivity's own. It writes the base fields itself rather than
 * calling BaseActivityMembersInjector. create is a static factory that returns it typed as
 * MembersInjector<PeopleActivity>.
 */
package com.lormetia.frontback.common.activities;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.interactions.UserLists;
import com.lormetia.frontback.API.interactions.UserRepository;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.database.dao.PostStore;
import com.lormetia.frontback.common.utils.CurrentUserManager;

/**
 * The fields are final and set once in the constructor, so an injector always draws from the same
 * providers.
 */
public final class PeopleActivityMembersInjector implements dagger.MembersInjector {
  private final javax.inject.Provider<Analytics> activityTrackerProvider;
  private final javax.inject.Provider<FrontbackService> frontbackServiceProvider;
  private final javax.inject.Provider<AuthRepository2> authRepositoryProvider;
  private final javax.inject.Provider<CurrentUserManager> currentUserManagerProvider;
  private final javax.inject.Provider<PostStore> postStoreProvider;
  private final javax.inject.Provider<UserRepository> userRepositoryProvider;
  private final javax.inject.Provider<UserLists> userListsProvider;

  /**
   * Casting null succeeds, so a null instance reaches the explicit check in injectPeopleActivity;
   * any object that is not a PeopleActivity throws ClassCastException here.
   */
  @Override
  public void injectMembers(Object instance) {
    injectPeopleActivity((PeopleActivity) instance);
  }

  public PeopleActivityMembersInjector(
      javax.inject.Provider<Analytics> activityTrackerProvider, javax.inject.Provider<FrontbackService> frontbackServiceProvider, javax.inject.Provider<AuthRepository2> authRepositoryProvider, javax.inject.Provider<CurrentUserManager> currentUserManagerProvider, javax.inject.Provider<PostStore> postStoreProvider, javax.inject.Provider<UserRepository> userRepositoryProvider, javax.inject.Provider<UserLists> userListsProvider) {
    // Each assert checks a provider only when Java assertions are enabled; otherwise a null
    // provider is stored and surfaces as a NullPointerException at injection.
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
   * Returns the typed MembersInjector<PeopleActivity>, although the class itself implements the
   * raw interface.
   */
  public static dagger.MembersInjector<PeopleActivity> create(
      javax.inject.Provider<Analytics> activityTrackerProvider, javax.inject.Provider<FrontbackService> frontbackServiceProvider, javax.inject.Provider<AuthRepository2> authRepositoryProvider, javax.inject.Provider<CurrentUserManager> currentUserManagerProvider, javax.inject.Provider<PostStore> postStoreProvider, javax.inject.Provider<UserRepository> userRepositoryProvider, javax.inject.Provider<UserLists> userListsProvider) {
    return new PeopleActivityMembersInjector(activityTrackerProvider, frontbackServiceProvider, authRepositoryProvider, currentUserManagerProvider, postStoreProvider, userRepositoryProvider, userListsProvider);
  }

  public void injectPeopleActivity(PeopleActivity instance) {
    // The null check runs before any provider is asked for a value, so a failed call assigns no
    // field.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.activityTracker = activityTrackerProvider.get();
    instance.frontbackService = frontbackServiceProvider.get();
    // BaseActivity's authRepository2 comes from the AuthRepository2 provider.
    // BaseActivity.onPostCreate builds its login helpers only when this value is non-null.
    instance.authRepository2 = authRepositoryProvider.get();
    // currentUserManagerProvider feeds both currentUserManager here and friendChecker below, through
    // two separate get() calls.
    instance.currentUserManager = currentUserManagerProvider.get();
    // Field names differ from their types: dao takes the PostStore, socialApi the UserRepository
    // and peopleApi the UserLists, so match by type when changing a provider.
    instance.dao = postStoreProvider.get();
    instance.socialApi = userRepositoryProvider.get();
    instance.peopleApi = userListsProvider.get();
    instance.friendChecker = currentUserManagerProvider.get();
  }
}
