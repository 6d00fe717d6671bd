/*
 * Dagger members injector for MovePostActivity that holds seven providers. On each injectMembers
 * call it first hands four providers to BaseActivityMembersInjector for the base-activity fields,
 * then fills four more fields directly from get() calls. It keeps no state beyond the final
 * provider references, so every call reads the providers again.
 */
package com.lormetia.frontback.feed;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.interactions.FeedManager;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.activities.BaseActivityMembersInjector;
import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects MovePostActivity from seven providers.
 */
public final class MovePostActivityMembersInjector implements MembersInjector<MovePostActivity> {
  private final Provider<Analytics> analyticsProvider;

  private final Provider<FrontbackService> frontbackServiceProvider;

  private final Provider<AuthRepository2> authRepository2Provider;

  private final Provider<CurrentUserManager> currentUserManagerProvider;

  private final Provider<GroupDao> groupDaoProvider;

  private final Provider<GroupRepository> groupRepositoryProvider;

  private final Provider<FeedManager> feedManagerProvider;

  /**
   * Each parameter has a distinct Provider type, so a misordered call fails to compile. The
   * asserts below run only when Java assertions are enabled, and without them a null provider is
   * stored and fails later when used.
   */
  public MovePostActivityMembersInjector(Provider<Analytics> analyticsProvider,
      Provider<FrontbackService> frontbackServiceProvider,
      Provider<AuthRepository2> authRepository2Provider,
      Provider<CurrentUserManager> currentUserManagerProvider,
      Provider<GroupDao> groupDaoProvider,
      Provider<GroupRepository> groupRepositoryProvider,
      Provider<FeedManager> feedManagerProvider) {  
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;  
    assert frontbackServiceProvider != null;
    this.frontbackServiceProvider = frontbackServiceProvider;  
    assert authRepository2Provider != null;
    this.authRepository2Provider = authRepository2Provider;  
    assert currentUserManagerProvider != null;
    this.currentUserManagerProvider = currentUserManagerProvider;  
    assert groupDaoProvider != null;
    this.groupDaoProvider = groupDaoProvider;  
    assert groupRepositoryProvider != null;
    this.groupRepositoryProvider = groupRepositoryProvider;  
    assert feedManagerProvider != null;
    this.feedManagerProvider = feedManagerProvider;
  }

  /**
   * Static factory that forwards its arguments, in the same order, to the constructor and adds no
   * checks.
   */
  public static MembersInjector<MovePostActivity> create(Provider<Analytics> analyticsProvider,
      Provider<FrontbackService> frontbackServiceProvider,
      Provider<AuthRepository2> authRepository2Provider,
      Provider<CurrentUserManager> currentUserManagerProvider,
      Provider<GroupDao> groupDaoProvider,
      Provider<GroupRepository> groupRepositoryProvider,
      Provider<FeedManager> feedManagerProvider) {  
    return new MovePostActivityMembersInjector(analyticsProvider, frontbackServiceProvider, authRepository2Provider, currentUserManagerProvider, groupDaoProvider, groupRepositoryProvider, feedManagerProvider);
  }

  /**
   * Steps run in source order, and nothing is rolled back. If a get() throws partway, fields
   * already assigned keep their values and later ones stay unset.
   */
  @Override
  public void injectMembers(MovePostActivity instance) {
    // Rejects a null activity before any provider or base injector is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are injected first, with the providers themselves passed on, so
    // BaseActivityMembersInjector decides when their get() runs.
    BaseActivityMembersInjector.injectActivityTracker(instance, analyticsProvider);  
    BaseActivityMembersInjector.injectFrontbackService(instance, frontbackServiceProvider);  
    BaseActivityMembersInjector.injectAuthRepository2(instance, authRepository2Provider);  
    BaseActivityMembersInjector.injectCurrentUserManager(instance, currentUserManagerProvider);  
    // These field writes need the fields to be visible from this package, so making one private
    // breaks compilation here.
    instance.database = groupDaoProvider.get();  
    // currentUserManagerProvider was also given to the base injector. Each get() may or may not
    // return the same instance, depending on the binding's scope.
    instance.loginState = currentUserManagerProvider.get();  
    instance.groupApi = groupRepositoryProvider.get();  
    instance.postApi = feedManagerProvider.get();
  }
}
