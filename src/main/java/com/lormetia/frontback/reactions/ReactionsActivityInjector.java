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

/**
 * Members injector for ReactionsActivity. It fills the base activity fields through
 * BaseActivityMembersInjector, then the activity's own fields.
 */
public final class ReactionsActivityInjector implements MembersInjector {
	/**
	 * Go by each provider's type parameter, not its field name. For example, appProvider supplies
	 * Analytics and dataStoreProvider supplies PhoenixSocket.
	 */
	private final Provider<Analytics> appProvider;
	private final Provider<FrontbackService> serviceProvider;
	private final Provider<AuthRepository2> repositoryProvider;
	private final Provider<CurrentUserManager> appSettingsProvider;
	private final Provider<FeedManager> apiModuleProvider;
	private final Provider<ReactionRepository> apiCacheProvider;
	private final Provider<StorIOSQLite> serializerProvider;
	private final Provider<PhoenixSocket> dataStoreProvider;

	public ReactionsActivityInjector(Provider<Analytics> appProvider, Provider<FrontbackService> serviceProvider, Provider<AuthRepository2> repositoryProvider, Provider<CurrentUserManager> appSettingsProvider, Provider<FeedManager> apiModuleProvider, Provider<ReactionRepository> apiCacheProvider, Provider<StorIOSQLite> serializerProvider, Provider<PhoenixSocket> dataStoreProvider) {
		// These checks run only with assertions enabled. Otherwise a null provider surfaces later,
		// when injectActivity calls it.
		assert appProvider != null;
		this.appProvider = appProvider;
		assert serviceProvider != null;
		this.serviceProvider = serviceProvider;
		assert repositoryProvider != null;
		this.repositoryProvider = repositoryProvider;
		assert appSettingsProvider != null;
		this.appSettingsProvider = appSettingsProvider;
		assert apiModuleProvider != null;
		this.apiModuleProvider = apiModuleProvider;
		assert apiCacheProvider != null;
		this.apiCacheProvider = apiCacheProvider;
		assert serializerProvider != null;
		this.serializerProvider = serializerProvider;
		assert dataStoreProvider != null;
		this.dataStoreProvider = dataStoreProvider;
	}

	public static MembersInjector<ReactionsActivity> create(Provider<Analytics> appProvider, Provider<FrontbackService> serviceProvider, Provider<AuthRepository2> repositoryProvider, Provider<CurrentUserManager> appSettingsProvider, Provider<FeedManager> apiModuleProvider, Provider<ReactionRepository> apiCacheProvider, Provider<StorIOSQLite> serializerProvider, Provider<PhoenixSocket> dataStoreProvider) {
		return new ReactionsActivityInjector(appProvider, serviceProvider, repositoryProvider, appSettingsProvider, apiModuleProvider, apiCacheProvider, serializerProvider, dataStoreProvider);
	}

	@Override
	public void injectMembers(Object instance) {
		this.injectActivity((ReactionsActivity) instance);
	}

	public void injectActivity(ReactionsActivity instance) {
		// A null target throws NullPointerException before any provider is touched.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		} else {
			// Base fields are set before the activity's own fields.
			BaseActivityMembersInjector.injectActivityTracker(instance, this.appProvider);
			BaseActivityMembersInjector.injectFrontbackService(instance, this.serviceProvider);
			BaseActivityMembersInjector.injectDataManager(instance, this.repositoryProvider);
			// appSettingsProvider is read twice, for the base preferences and for userSession.
			// Whether both get the same instance depends on the provider's scope.
			BaseActivityMembersInjector.injectPreferences(instance, this.appSettingsProvider);
			// Values are fetched once at injection and stay until the activity is injected again.
			instance.postRepository = this.apiModuleProvider.get();
			instance.reactionRepository = this.apiCacheProvider.get();
			instance.dbHelper = this.serializerProvider.get();
			instance.userSession = this.appSettingsProvider.get();
			instance.realtimeClient = this.dataStoreProvider.get();
		}
	}


}
