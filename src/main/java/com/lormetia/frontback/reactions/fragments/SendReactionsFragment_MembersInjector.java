/*
 * Dagger members injector for SendReactionsFragment. The constructor or create supplies one
 * Provider per dependency, and injectMembers asks each Provider for a value and writes it into the
 * fragment's package-visible fields. Provider.get runs on every injection, so whether fragments
 * share an instance depends on how each Provider is bound.
 */
package com.lormetia.frontback.reactions.fragments;

import com.lormetia.frontback.API.interactions.ReactionRepository;
import com.lormetia.frontback.API.interactions.SocialActions;
import com.lormetia.frontback.common.socket.PhoenixSocket;
import com.lormetia.frontback.common.utils.image.ShareSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendReactionsFragment_MembersInjector implements MembersInjector<SendReactionsFragment> {
    private final Provider<ReactionRepository> reactionRepositoryProvider;
    private final Provider<SocialActions> socialActionsProvider;
    private final Provider<ShareSettings> shareSettingsProvider;
    private final Provider<PhoenixSocket> phoenixSocketProvider;

    public SendReactionsFragment_MembersInjector(Provider<ReactionRepository> reactionRepositoryProvider,
                                                 Provider<SocialActions> socialActionsProvider,
                                                 Provider<ShareSettings> shareSettingsProvider,
                                                 Provider<PhoenixSocket> phoenixSocketProvider) {
        // The asserts only run when the JVM has assertions enabled; otherwise a null Provider is
        // stored and fails with a NullPointerException later, in injectMembers.
        assert reactionRepositoryProvider != null;
        this.reactionRepositoryProvider = reactionRepositoryProvider;
        assert socialActionsProvider != null;
        this.socialActionsProvider = socialActionsProvider;
        assert shareSettingsProvider != null;
        this.shareSettingsProvider = shareSettingsProvider;
        assert phoenixSocketProvider != null;
        this.phoenixSocketProvider = phoenixSocketProvider;
    }

    public static MembersInjector<SendReactionsFragment> create(Provider<ReactionRepository> reactionRepositoryProvider, Provider<SocialActions> socialActionsProvider, Provider<ShareSettings> shareSettingsProvider, Provider<PhoenixSocket> phoenixSocketProvider) {
        return new SendReactionsFragment_MembersInjector(reactionRepositoryProvider, socialActionsProvider, shareSettingsProvider, phoenixSocketProvider);
    }

    @Override
    public void injectMembers(SendReactionsFragment instance) {
        // Rejects a null fragment up front with an explicit message instead of failing on the
        // first field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Field names differ from the types: the ReactionRepository goes into reactionService and
        // the PhoenixSocket into eventEmitter.
        instance.reactionService = reactionRepositoryProvider.get();
        instance.socialActions = socialActionsProvider.get();
        instance.shareSettings = shareSettingsProvider.get();
        instance.eventEmitter = phoenixSocketProvider.get();
    }
}
