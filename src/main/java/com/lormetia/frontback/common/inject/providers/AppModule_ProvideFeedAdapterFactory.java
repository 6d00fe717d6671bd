package com.lormetia.frontback.common.inject.providers;

import android.content.Context;

import com.lormetia.frontback.API.managers.FeedManager;
import com.lormetia.frontback.API.managers.NotificationHelper;
import com.lormetia.frontback.API.managers.UserManager;
import com.lormetia.frontback.common.database.dao.FeedPostStore;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.SessionStarter;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;
import com.lormetia.frontback.rating.RatingPrompt;

/**
 * Each b() builds a new SessionStarter through provideFeedAdapter. All eight dependencies are
 * fetched from their providers at that moment.
 */
public final class AppModule_ProvideFeedAdapterFactory implements b.a.b_2 {
  private final AppModule2 module;

  private final javax.a.a_2<Context> context;

  private final javax.a.a_2<CurrentUserManager> currentUserManager;

  private final javax.a.a_2<GroupRepository> groupRepository;

  private final javax.a.a_2<FeedManager> feedManager;

  private final javax.a.a_2<UserManager> userManager;

  private final javax.a.a_2<RatingPrompt> ratingPrompt;

  private final javax.a.a_2<NotificationHelper> notificationHelper;

  private final javax.a.a_2<FeedPostStore> feedPostStore;

  /**
   * Here feedPostStore is last, while in the FeedManager factory it is third. Copy orders from the
   * target method, not from a neighbouring factory.
   */
  public AppModule_ProvideFeedAdapterFactory(
      AppModule2 module,
      javax.a.a_2<Context> context,
      javax.a.a_2<CurrentUserManager> currentUserManager,
      javax.a.a_2<GroupRepository> groupRepository,
      javax.a.a_2<FeedManager> feedManager,
      javax.a.a_2<UserManager> userManager,
      javax.a.a_2<RatingPrompt> ratingPrompt,
      javax.a.a_2<NotificationHelper> notificationHelper,
      javax.a.a_2<FeedPostStore> feedPostStore) {
    // These asserts apply only when assertions are enabled; otherwise a null provider fails at its
    // first use.
    assert module != null;
    this.module = module;
    assert context != null;
    this.context = context;
    assert currentUserManager != null;
    this.currentUserManager = currentUserManager;
    assert groupRepository != null;
    this.groupRepository = groupRepository;
    assert feedManager != null;
    this.feedManager = feedManager;
    assert userManager != null;
    this.userManager = userManager;
    assert ratingPrompt != null;
    this.ratingPrompt = ratingPrompt;
    assert notificationHelper != null;
    this.notificationHelper = notificationHelper;
    assert feedPostStore != null;
    this.feedPostStore = feedPostStore;
  }

  @Override
  public Object b() {
    return provideFeedAdapter();
  }

  /**
   * feedManager is read from its provider at call time. SessionStarter therefore gets whatever
   * that provider returns then, not an instance captured when this factory was created.
   */
  public SessionStarter provideFeedAdapter() {
    return b.a.c_2.a(
        module.provideFeedAdapter(
            context.b(),
            currentUserManager.b(),
            groupRepository.b(),
            feedManager.b(),
            userManager.b(),
            ratingPrompt.b(),
            notificationHelper.b(),
            feedPostStore.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b.a.b_2<SessionStarter> create(
      AppModule2 module,
      javax.a.a_2<Context> context,
      javax.a.a_2<CurrentUserManager> currentUserManager,
      javax.a.a_2<GroupRepository> groupRepository,
      javax.a.a_2<FeedManager> feedManager,
      javax.a.a_2<UserManager> userManager,
      javax.a.a_2<RatingPrompt> ratingPrompt,
      javax.a.a_2<NotificationHelper> notificationHelper,
      javax.a.a_2<FeedPostStore> feedPostStore) {
    return new AppModule_ProvideFeedAdapterFactory(
        module,
        context,
        currentUserManager,
        groupRepository,
        feedManager,
        userManager,
        ratingPrompt,
        notificationHelper,
        feedPostStore);
  }
}
