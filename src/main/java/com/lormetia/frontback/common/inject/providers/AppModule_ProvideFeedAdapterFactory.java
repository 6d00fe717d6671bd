/*
 * Builds a SessionStarter on demand. Each get() asks all eight dependency providers for a value,
 * passes those values to AppModule.provideFeedAdapter, and throws if the result is null. The
 * module and the providers are set once at construction, either directly or through the static
 * create method. The final fields keep them fixed, so the factory holds no other state. Nothing is
 * cached: two get() calls make two separate calls into the module and query every provider twice.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.Context;

import com.lormetia.frontback.API.interactions.FeedManager;
import com.lormetia.frontback.API.interactions.NotificationHelper;
import com.lormetia.frontback.API.interactions.UserManager;
import com.lormetia.frontback.common.database.dao.FeedPostStore;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.SessionStarter;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;
import com.lormetia.frontback.rating.RatingPrompt;

public final class AppModule_ProvideFeedAdapterFactory implements dagger.internal.Factory<SessionStarter> {
  private final AppModule module;

  private final javax.inject.Provider<Context> context;

  private final javax.inject.Provider<CurrentUserManager> currentUserManager;

  private final javax.inject.Provider<GroupRepository> groupRepository;

  /**
   * AppModule_ProvideFeedManagerFactory is a Factory<FeedManager> and can fill this slot. If it is
   * passed in directly, every SessionStarter built here also builds a fresh FeedManager, because
   * neither class keeps a result.
   */
  private final javax.inject.Provider<FeedManager> feedManager;

  private final javax.inject.Provider<UserManager> userManager;

  private final javax.inject.Provider<RatingPrompt> ratingPrompt;

  private final javax.inject.Provider<NotificationHelper> notificationHelper;

  private final javax.inject.Provider<FeedPostStore> feedPostStore;

  /**
   * The providers come in the same order as provideFeedAdapter's parameters, and create repeats
   * that order. A change to the module method's signature therefore means changing all three lists
   * together.
   */
  public AppModule_ProvideFeedAdapterFactory(
      AppModule module,
      javax.inject.Provider<Context> context,
      javax.inject.Provider<CurrentUserManager> currentUserManager,
      javax.inject.Provider<GroupRepository> groupRepository,
      javax.inject.Provider<FeedManager> feedManager,
      javax.inject.Provider<UserManager> userManager,
      javax.inject.Provider<RatingPrompt> ratingPrompt,
      javax.inject.Provider<NotificationHelper> notificationHelper,
      javax.inject.Provider<FeedPostStore> feedPostStore) {
    // These are Java assert statements, so they run only when the JVM has assertions enabled.
    // Otherwise a null argument is stored as is and shows up as a NullPointerException on the
    // first get().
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
  public SessionStarter get() {
    // get() only forwards, so the Factory entry point and a direct call to provideFeedAdapter give
    // the same result.
    return provideFeedAdapter();
  }

  public SessionStarter provideFeedAdapter() {
    // Java evaluates the arguments left to right, so the providers are queried from context
    // through feedPostStore. If one of them throws, the later ones are not asked and the module
    // method is not called. A null from the module makes checkNotNull throw NullPointerException
    // with the message below.
    return dagger.internal.Preconditions.checkNotNull(
        module.provideFeedAdapter(
            context.get(),
            currentUserManager.get(),
            groupRepository.get(),
            feedManager.get(),
            userManager.get(),
            ratingPrompt.get(),
            notificationHelper.get(),
            feedPostStore.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor that returns the Factory interface type. It takes the
   * same arguments in the same order.
   */
  public static dagger.internal.Factory<SessionStarter> create(
      AppModule module,
      javax.inject.Provider<Context> context,
      javax.inject.Provider<CurrentUserManager> currentUserManager,
      javax.inject.Provider<GroupRepository> groupRepository,
      javax.inject.Provider<FeedManager> feedManager,
      javax.inject.Provider<UserManager> userManager,
      javax.inject.Provider<RatingPrompt> ratingPrompt,
      javax.inject.Provider<NotificationHelper> notificationHelper,
      javax.inject.Provider<FeedPostStore> feedPostStore) {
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
