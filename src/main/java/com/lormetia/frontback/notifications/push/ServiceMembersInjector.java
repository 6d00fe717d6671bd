/*
 * Dagger members injector for NotificationReplyIntentService: each injectMembers call takes a
 * fresh ReactionRepository from the provider and stores it in the service's reactionApi field,
 * which ReactionReplyFunc reads later.
 */
package com.lormetia.frontback.notifications.push;

import com.lormetia.frontback.API.interactions.ReactionRepository;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ServiceMembersInjector implements MembersInjector<NotificationReplyIntentService> {

  private final Provider<ReactionRepository> reactionRepositoryProvider;

  public ServiceMembersInjector(Provider<ReactionRepository> reactionRepositoryProvider) {
    // This check only runs when assertions are enabled. Without them, a null provider fails later,
    // at the provider.get() call in injectFields.
    assert reactionRepositoryProvider != null;
    this.reactionRepositoryProvider = reactionRepositoryProvider;
  }

  public static MembersInjector<NotificationReplyIntentService> create(Provider<ReactionRepository> reactionRepositoryProvider) {
    return new ServiceMembersInjector(reactionRepositoryProvider);
  }

  @Override
  public void injectMembers(NotificationReplyIntentService instance) {
    injectFields(instance);
  }

  public void injectFields(NotificationReplyIntentService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.reactionApi = reactionRepositoryProvider.get();
  }
}
