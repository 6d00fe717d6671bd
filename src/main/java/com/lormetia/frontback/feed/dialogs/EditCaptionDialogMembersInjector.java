/*
 * Dagger members injector for EditCaptionDialog. It keeps one provider per injected field.
 * injectMembers asks each provider for a value and assigns it straight to the matching field.
 * Because of those direct assignments, the fields must stay non-private and in this package.
 */
package com.lormetia.frontback.feed.dialogs;

import com.lormetia.frontback.API.interactions.SocialActions;
import com.lormetia.frontback.common.database.dao.FeedPostStore;
import com.lormetia.frontback.common.utils.CurrentUserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditCaptionDialogMembersInjector implements MembersInjector<EditCaptionDialog> {
  private final Provider<FeedPostStore> feedPostStoreProvider;
  private final Provider<SocialActions> socialActionsProvider;
  private final Provider<CurrentUserManager> currentUserManagerProvider;

  public EditCaptionDialogMembersInjector(Provider<FeedPostStore> feedPostStoreProvider, Provider<SocialActions> socialActionsProvider, Provider<CurrentUserManager> currentUserManagerProvider) {  
    // These asserts only run when JVM assertions are enabled. Without them, a null provider is
    // kept and fails with a NullPointerException when injectMembers calls get().
    assert feedPostStoreProvider != null;
    this.feedPostStoreProvider = feedPostStoreProvider;
    assert socialActionsProvider != null;
    this.socialActionsProvider = socialActionsProvider;
    assert currentUserManagerProvider != null;
    this.currentUserManagerProvider = currentUserManagerProvider;
  }

  public static MembersInjector<EditCaptionDialog> create(Provider<FeedPostStore> feedPostStoreProvider, Provider<SocialActions> socialActionsProvider, Provider<CurrentUserManager> currentUserManagerProvider) {  
      return new EditCaptionDialogMembersInjector(feedPostStoreProvider, socialActionsProvider, currentUserManagerProvider);
  }

  @Override
  public void injectMembers(EditCaptionDialog instance) {  
    // A null instance is rejected before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.feedPostStore = this.feedPostStoreProvider.get();
    instance.socialActions = this.socialActionsProvider.get();
    instance.currentUserManager = this.currentUserManagerProvider.get();
  }
}
