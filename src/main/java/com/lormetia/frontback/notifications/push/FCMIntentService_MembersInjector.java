/*
 * Implements Dagger's MembersInjector for FCMIntentService. It holds one Provider per injectable
 * field and, in injectMembers, calls each provider's get and writes the result straight into the
 * matching package-private field of the service, which requires this class to sit in the same
 * package. create is a static factory that takes the same nine providers in the same order as the
 * constructor and only forwards them.
 */
package com.lormetia.frontback.notifications.push;

import android.app.NotificationManager;

import com.lormetia.frontback.API.interactions.FeedManager;
import com.lormetia.frontback.API.interactions.ReactionRepository;
import com.lormetia.frontback.common.database.dao.FeedPostStore;
import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.database.dao.UserStore;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.notifications.cache.NotificationDatabaseHelper;
import com.google.gson.Gson;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FCMIntentService_MembersInjector implements MembersInjector<FCMIntentService> {
  private final Provider<FeedManager> apiProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<CurrentUserManager> sessionProvider;

  private final Provider<FeedPostStore> feedPostStoreProvider;

  private final Provider<GroupDao> groupDaoProvider;

  private final Provider<UserStore> userDaoProvider;

  private final Provider<NotificationDatabaseHelper> notificationCacheProvider;

  private final Provider<ReactionRepository> reactionApiProvider;

  private final Provider<Gson> gsonProvider;

  public FCMIntentService_MembersInjector(Provider<FeedManager> apiProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<CurrentUserManager> sessionProvider,
      Provider<FeedPostStore> feedPostStoreProvider,
      Provider<GroupDao> groupDaoProvider,
      Provider<UserStore> userDaoProvider,
      Provider<NotificationDatabaseHelper> notificationCacheProvider,
      Provider<ReactionRepository> reactionApiProvider,
      Provider<Gson> gsonProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later, when injectMembers calls get on it.
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert notificationManagerProvider != null;
    this.notificationManagerProvider = notificationManagerProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert feedPostStoreProvider != null;
    this.feedPostStoreProvider = feedPostStoreProvider;
    assert groupDaoProvider != null;
    this.groupDaoProvider = groupDaoProvider;
    assert userDaoProvider != null;
    this.userDaoProvider = userDaoProvider;
    assert notificationCacheProvider != null;
    this.notificationCacheProvider = notificationCacheProvider;
    assert reactionApiProvider != null;
    this.reactionApiProvider = reactionApiProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<FCMIntentService> create(Provider<FeedManager> apiProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<CurrentUserManager> sessionProvider,
      Provider<FeedPostStore> feedPostStoreProvider,
      Provider<GroupDao> groupDaoProvider,
      Provider<UserStore> userDaoProvider,
      Provider<NotificationDatabaseHelper> notificationCacheProvider,
      Provider<ReactionRepository> reactionApiProvider,
      Provider<Gson> gsonProvider) {
    return new FCMIntentService_MembersInjector(apiProvider, notificationManagerProvider, sessionProvider, feedPostStoreProvider, groupDaoProvider, userDaoProvider, notificationCacheProvider, reactionApiProvider, gsonProvider);
  }

  @Override
  public void injectMembers(FCMIntentService instance) {
    // A null service is refused with a NullPointerException before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's get is called once per injectMembers call, so whether the service receives a
    // shared or a new instance depends on how that provider is bound.
    instance.api = apiProvider.get();
    instance.notificationManager = notificationManagerProvider.get();
    instance.session = sessionProvider.get();
    instance.feedPostStore = feedPostStoreProvider.get();
    instance.groupDao = groupDaoProvider.get();
    instance.userDao = userDaoProvider.get();
    instance.notificationCache = notificationCacheProvider.get();
    instance.reactionApi = reactionApiProvider.get();
    instance.gson = gsonProvider.get();
  }
}
