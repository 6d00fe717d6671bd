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
 * Injects MovePostActivity from seven providers. Field names do not follow the types here either:
 * database supplies GroupDao and apiFactory supplies FeedManager.
 */
public final class MovePostActivityMembersInjector implements MembersInjector<MovePostActivity> {
  private final Provider<Analytics> bus;

  private final Provider<FrontbackService> service;

  private final Provider<AuthRepository2> session;

  private final Provider<CurrentUserManager> utils;

  private final Provider<GroupDao> database;

  private final Provider<GroupRepository> groupsService;

  private final Provider<FeedManager> apiFactory;

  public MovePostActivityMembersInjector(Provider<Analytics> bus,
      Provider<FrontbackService> service,
      Provider<AuthRepository2> session,
      Provider<CurrentUserManager> utils,
      Provider<GroupDao> database,
      Provider<GroupRepository> groupsService,
      Provider<FeedManager> apiFactory) {  
    // These are checked only with assertions enabled. Otherwise a null provider fails at its first
    // get() in injectMembers.
    assert bus != null;
    this.bus = bus;  
    assert service != null;
    this.service = service;  
    assert session != null;
    this.session = session;  
    assert utils != null;
    this.utils = utils;  
    assert database != null;
    this.database = database;  
    assert groupsService != null;
    this.groupsService = groupsService;  
    assert apiFactory != null;
    this.apiFactory = apiFactory;
  }

  public static MembersInjector<MovePostActivity> create(Provider<Analytics> bus,
      Provider<FrontbackService> service,
      Provider<AuthRepository2> session,
      Provider<CurrentUserManager> utils,
      Provider<GroupDao> database,
      Provider<GroupRepository> groupsService,
      Provider<FeedManager> apiFactory) {  
    return new MovePostActivityMembersInjector(bus, service, session, utils, database, groupsService, apiFactory);
  }

  @Override
  public void injectMembers(MovePostActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members come first, and they receive providers, not instances.
    BaseActivityMembersInjector.injectActivityTracker(instance, bus);  
    BaseActivityMembersInjector.injectFrontbackService(instance, service);  
    BaseActivityMembersInjector.injectDataManager(instance, session);  
    BaseActivityMembersInjector.injectPreferences(instance, utils);  
    instance.database = database.get();  
    // utils was also given to the base injector. Each get() may or may not return the same
    // instance, depending on the binding's scope.
    instance.loginState = utils.get();  
    instance.groupApi = groupsService.get();  
    instance.postApi = apiFactory.get();
  }
}
