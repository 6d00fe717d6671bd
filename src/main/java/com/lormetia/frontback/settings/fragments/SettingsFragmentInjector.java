package com.lormetia.frontback.settings.fragments;

import android.provider.SearchRecentSuggestions;

import com.lormetia.frontback.API.interactions.UserManager;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.storage.AnalyticsTracker;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.settings.account.AccountController;
import com.lormetia.frontback.settings.account.SocialLoginManager;
import com.lormetia.frontback.onboarding.WalkthroughHelper;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills the injected fields of a SettingsFragment from nine providers. Each injection calls get()
 * again, so whether instances are shared depends on each provider's scope.
 */
public final class SettingsFragmentInjector implements MembersInjector<SettingsFragment> {
  private final Provider<WalkthroughHelper> sessionManager;

  private final Provider<CurrentUserManager> deviceUtils;

  private final Provider<AccountController> settingsStore;

  private final Provider<SocialLoginManager> settingsRepository;

  private final Provider<UserManager> apiClient;

  private final Provider<Analytics> analyticsTracker;

  private final Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> eventLogger;

  private final Provider<SearchRecentSuggestions> searchSuggestions;

  private final Provider<AnalyticsTracker> cacheManager;

  public SettingsFragmentInjector(Provider<WalkthroughHelper> sessionManagerProvider, Provider<CurrentUserManager> deviceUtilsProvider, Provider<AccountController> settingsStoreProvider, Provider<SocialLoginManager> settingsRepositoryProvider, Provider<UserManager> apiClientProvider, Provider<Analytics> analyticsTrackerProvider, Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> eventLoggerProvider, Provider<SearchRecentSuggestions> searchSuggestionsProvider, Provider<AnalyticsTracker> cacheManagerProvider) {  
    // These asserts run only when assertions are enabled. Otherwise a null provider is stored and
    // fails with NullPointerException only at injection time.
    assert sessionManagerProvider != null;
    this.sessionManager = sessionManagerProvider;
    assert deviceUtilsProvider != null;
    this.deviceUtils = deviceUtilsProvider;
    assert settingsStoreProvider != null;
    this.settingsStore = settingsStoreProvider;
    assert settingsRepositoryProvider != null;
    this.settingsRepository = settingsRepositoryProvider;
    assert apiClientProvider != null;
    this.apiClient = apiClientProvider;
    assert analyticsTrackerProvider != null;
    this.analyticsTracker = analyticsTrackerProvider;
    assert eventLoggerProvider != null;
    this.eventLogger = eventLoggerProvider;
    assert searchSuggestionsProvider != null;
    this.searchSuggestions = searchSuggestionsProvider;
    assert cacheManagerProvider != null;
    this.cacheManager = cacheManagerProvider;
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // This is the MembersInjector entry point and behaves exactly like injectFields.
    injectFields(instance);
  }

  public static MembersInjector<SettingsFragment> create(Provider<WalkthroughHelper> sessionManagerProvider, Provider<CurrentUserManager> deviceUtilsProvider, Provider<AccountController> settingsStoreProvider, Provider<SocialLoginManager> settingsRepositoryProvider, Provider<UserManager> apiClientProvider, Provider<Analytics> analyticsTrackerProvider, Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> eventLoggerProvider, Provider<SearchRecentSuggestions> searchSuggestionsProvider, Provider<AnalyticsTracker> cacheManagerProvider) {  
      return new SettingsFragmentInjector(sessionManagerProvider, deviceUtilsProvider, settingsStoreProvider, settingsRepositoryProvider, apiClientProvider, analyticsTrackerProvider, eventLoggerProvider, searchSuggestionsProvider, cacheManagerProvider);
  }

  public void injectFields(SettingsFragment instance) {
    // Fails fast with a clear message before any provider is asked, so no get() runs for a null
    // target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in this fixed order. If a provider throws, the earlier fields stay set
    // and the later ones keep their previous values.
    instance.walkthroughHelper = sessionManager.get();
    instance.userSession = deviceUtils.get();
    instance.accountHelper = settingsStore.get();
    instance.socialAuthHelper = settingsRepository.get();
    instance.profileApi = apiClient.get();
    instance.analyticsTracker = analyticsTracker.get();
    instance.shareHelper = eventLogger.get();
    instance.searchHistory = searchSuggestions.get();
    instance.videoSettings = cacheManager.get();
  }
}
