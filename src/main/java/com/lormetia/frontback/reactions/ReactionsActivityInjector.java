/*
 * Dagger members injector for ReactionsActivity that holds one provider per dependency and fills
 * the activity's fields when injectMembers is called. Base-class fields go through
 * BaseActivityMembersInjector, and the five fields of ReactionsActivity are assigned directly from
 * provider get() calls. Providers are stored once at construction and queried again on every
 * injection, so whether instances are shared depends on the providers' scopes.
 */
package com.lormetia.frontback.reactions;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.interactions.FeedManager;
import com.lormetia.frontback.API.interactions.ReactionRepository;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.activities.BaseActivityMembersInjector;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.socket.PhoenixSocket;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReactionsActivityInjector implements MembersInjector {
	private final Provider<Analytics> analyticsProvider;
	private final Provider<FrontbackService> frontbackServiceProvider;
	private final Provider<AuthRepository2> authRepository2Provider;
	private final Provider<CurrentUserManager> currentUserManagerProvider;
	private final Provider<FeedManager> feedManagerProvider;
	private final Provider<ReactionRepository> reactionRepositoryProvider;
	private final Provider<StorIOSQLite> storIOSQLiteProvider;
	private final Provider<PhoenixSocket> phoenixSocketProvider;

	public ReactionsActivityInjector(Provider<Analytics> analyticsProvider, Provider<FrontbackService> frontbackServiceProvider, Provider<AuthRepository2> authRepository2Provider, Provider<CurrentUserManager> currentUserManagerProvider, Provider<FeedManager> feedManagerProvider, Provider<ReactionRepository> reactionRepositoryProvider, Provider<StorIOSQLite> storIOSQLiteProvider, Provider<PhoenixSocket> phoenixSocketProvider) {
		// These asserts run only when assertions are enabled. Otherwise a null provider surfaces
		// later, as a NullPointerException during injection.
		assert analyticsProvider != null;
		this.analyticsProvider = analyticsProvider;
		assert frontbackServiceProvider != null;
		this.frontbackServiceProvider = frontbackServiceProvider;
		assert authRepository2Provider != null;
		this.authRepository2Provider = authRepository2Provider;
		assert currentUserManagerProvider != null;
		this.currentUserManagerProvider = currentUserManagerProvider;
		assert feedManagerProvider != null;
		this.feedManagerProvider = feedManagerProvider;
		assert reactionRepositoryProvider != null;
		this.reactionRepositoryProvider = reactionRepositoryProvider;
		assert storIOSQLiteProvider != null;
		this.storIOSQLiteProvider = storIOSQLiteProvider;
		assert phoenixSocketProvider != null;
		this.phoenixSocketProvider = phoenixSocketProvider;
	}

	/**
	 * Factory returning the injector typed as MembersInjector<ReactionsActivity>. Its arguments
	 * pass through in constructor order.
	 */
	public static MembersInjector<ReactionsActivity> create(Provider<Analytics> analyticsProvider, Provider<FrontbackService> frontbackServiceProvider, Provider<AuthRepository2> authRepository2Provider, Provider<CurrentUserManager> currentUserManagerProvider, Provider<FeedManager> feedManagerProvider, Provider<ReactionRepository> reactionRepositoryProvider, Provider<StorIOSQLite> storIOSQLiteProvider, Provider<PhoenixSocket> phoenixSocketProvider) {
		return new ReactionsActivityInjector(analyticsProvider, frontbackServiceProvider, authRepository2Provider, currentUserManagerProvider, feedManagerProvider, reactionRepositoryProvider, storIOSQLiteProvider, phoenixSocketProvider);
	}

	@Override
	public void injectMembers(Object instance) {
		// Untyped entry point required by MembersInjector. An instance of any other type fails the
		// cast with a ClassCastException.
		this.injectActivity((ReactionsActivity) instance);
	}

	public void injectActivity(ReactionsActivity instance) {
		// Null is rejected before any provider is queried, so a failed injection creates no
		// dependency.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		} else {
			// Base-class fields are set first, then the subclass fields.
			BaseActivityMembersInjector.injectActivityTracker(instance, this.analyticsProvider);
			BaseActivityMembersInjector.injectFrontbackService(instance, this.frontbackServiceProvider);
			BaseActivityMembersInjector.injectAuthRepository2(instance, this.authRepository2Provider);
			// currentUserManagerProvider is read twice, for the base currentUserManager and for userSession.
			// Whether both get the same instance depends on the provider's scope.
			BaseActivityMembersInjector.injectCurrentUserManager(instance, this.currentUserManagerProvider);
			// Each assignment calls its provider, so injecting a second time yields fresh or
			// shared instances according to that provider's scope.
			instance.postRepository = this.feedManagerProvider.get();
			instance.reactionRepository = this.reactionRepositoryProvider.get();
			instance.dbHelper = this.storIOSQLiteProvider.get();
			instance.userSession = this.currentUserManagerProvider.get();
			instance.realtimeClient = this.phoenixSocketProvider.get();
		}
	}


}
