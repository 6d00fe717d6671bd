/*
 * Keeps one Dagger provider, passed to the constructor or create, and on each injectMembers call
 * writes a repository from that provider into the given service's reactionApi field.
 */
package com.lormetia.frontback.notifications.push;

import com.lormetia.frontback.API.interactions.ReactionRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills NotificationReplyIntentService's reaction repository, which sends the reply typed in a
 * notification.
 */
public final class NotificationReplyIntentService_MembersInjector implements MembersInjector<NotificationReplyIntentService> {
  private final Provider<ReactionRepository> reactionApiProvider;

  public NotificationReplyIntentService_MembersInjector(Provider<ReactionRepository> reactionApiProvider) {
    this.reactionApiProvider = reactionApiProvider;
  }

  public static MembersInjector<NotificationReplyIntentService> create(Provider<ReactionRepository> reactionApiProvider) {
    return new NotificationReplyIntentService_MembersInjector(reactionApiProvider);
  }

  @Override
  public void injectMembers(NotificationReplyIntentService instance) {
    // Fails with an explicit message before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so whether instances share one repository depends on the
    // provider's scope.
    instance.reactionApi = reactionApiProvider.get();
  }
}
