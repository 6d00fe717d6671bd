/*
 * Fills the dependency fields of an AddFriendsActivity from eight providers given at construction.
 * injectMembers delegates to injectActivity, which first fills the fields declared for the base
 * activity through BaseActivityMembersInjector and then the activity's own fields. The
 * AuthRepository2 and CurrentUserManager providers feed both the base fields and the activity's
 * userService and sessionManager fields, with a separate get() call for each. create is a static
 * factory that does the same as the constructor.
 */
package com.lormetia.frontback.friends;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.interactions.UserRepository;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.activities.BaseActivityMembersInjector;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.database.dao.UserStore;
import com.lormetia.frontback.common.utils.image.ShareSettings;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddFriendsActivityMembersInjector implements MembersInjector<AddFriendsActivity> {
  /**
   * Supplies the Analytics value, which injectActivityTracker places into the base activity.
   */
  private final Provider<Analytics> accountManagerProvider;

  private final Provider<FrontbackService> frontbackServiceProvider;

  private final Provider<AuthRepository2> userApiProvider;

  private final Provider<CurrentUserManager> prefsProvider;

  /**
   * Supplies the UserRepository stored in the activity's friendsRepository field.
   */
  private final Provider<UserRepository> suggestionsProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Supplies the UserStore stored in the activity's userDao field.
   */
  private final Provider<UserStore> databaseProvider;

  /**
   * Supplies the ShareSettings stored in the activity's nearbySettings field.
   */
  private final Provider<ShareSettings> threadProvider;

  @Override
  public void injectMembers(AddFriendsActivity instance) {
    injectActivity(instance);
  }

  public AddFriendsActivityMembersInjector(
      Provider<Analytics> accountManagerProvider,
      Provider<FrontbackService> frontbackServiceProvider,
      Provider<AuthRepository2> userApiProvider,
      Provider<CurrentUserManager> prefsProvider,
      Provider<UserRepository> suggestionsProvider,
      Provider<Gson> gsonProvider,
      Provider<UserStore> databaseProvider,
      Provider<ShareSettings> threadProvider) {  
    // These assert checks run only when the JVM has assertions enabled; without them a null
    // provider is stored and only fails later, when get() is called on it.
    assert accountManagerProvider != null;
    this.accountManagerProvider = accountManagerProvider;
    assert frontbackServiceProvider != null;
    this.frontbackServiceProvider = frontbackServiceProvider;
    assert userApiProvider != null;
    this.userApiProvider = userApiProvider;
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
    assert suggestionsProvider != null;
    this.suggestionsProvider = suggestionsProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert threadProvider != null;
    this.threadProvider = threadProvider;
  }

  public static MembersInjector<AddFriendsActivity> create(
      Provider<Analytics> p_accountManagerProvider, Provider<FrontbackService> p_frontbackServiceProvider,
      Provider<AuthRepository2> p_userApiProvider, Provider<CurrentUserManager> p_prefsProvider,
      Provider<UserRepository> p_suggestionsProvider, Provider<Gson> p_gsonProvider,
      Provider<UserStore> p_databaseProvider, Provider<ShareSettings> p_threadProvider) {
    return new AddFriendsActivityMembersInjector(p_accountManagerProvider, p_frontbackServiceProvider, p_userApiProvider, p_prefsProvider, p_suggestionsProvider, p_gsonProvider, p_databaseProvider, p_threadProvider);
  }

  /**
   * Fields are assigned in declaration order of the calls below, so if a provider's get() throws,
   * the fields set before it stay set and the rest stay unset.
   */
  public void injectActivity(AddFriendsActivity instance) {
    // The null check comes before any assignment, so a null activity throws before any provider is
    // asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base activity's fields are filled first, through the shared base injector, before the
    // fields declared on AddFriendsActivity itself.
    BaseActivityMembersInjector.injectActivityTracker(instance, accountManagerProvider);
    BaseActivityMembersInjector.injectFrontbackService(instance, frontbackServiceProvider);
    BaseActivityMembersInjector.injectAuthRepository2(instance, userApiProvider);
    BaseActivityMembersInjector.injectCurrentUserManager(instance, prefsProvider);
    // This and the next line call get() again on providers already used for the base fields;
    // whether both calls yield the same object is up to each provider.
    instance.userService = userApiProvider.get();
    instance.sessionManager = prefsProvider.get();
    instance.friendsRepository = suggestionsProvider.get();
    instance.gson = gsonProvider.get();
    instance.userDao = databaseProvider.get();
    instance.nearbySettings = threadProvider.get();
  }
}
