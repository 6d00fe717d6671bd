/*
 * Dagger members injector for SettingsFragment: it keeps nine providers and, on each injectMembers
 * call, copies one freshly requested value from each into the matching fragment field.
 * Construction only stores the providers, so nothing is resolved until injection runs. The
 * fragment fields are assigned directly, so they must stay non-private for this class to compile.
 */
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

public final class SettingsFragmentInjector implements MembersInjector<SettingsFragment> {
  private final Provider<WalkthroughHelper> walkthroughHelper;

  private final Provider<CurrentUserManager> userSession;

  private final Provider<AccountController> accountHelper;

  private final Provider<SocialLoginManager> socialAuthHelper;

  private final Provider<UserManager> profileApi;

  private final Provider<Analytics> analytics;

  private final Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> storIOSQLite;

  private final Provider<SearchRecentSuggestions> searchHistory;

  private final Provider<AnalyticsTracker> analyticsTracker;

  /**
   * Arguments are taken in field order and must match the order used by create. The asserts check
   * for null only when assertions are enabled, so a null provider otherwise surfaces as a
   * NullPointerException on get in injectFields.
   */
  public SettingsFragmentInjector(Provider<WalkthroughHelper> walkthroughHelperProvider, Provider<CurrentUserManager> userSessionProvider, Provider<AccountController> accountHelperProvider, Provider<SocialLoginManager> socialAuthHelperProvider, Provider<UserManager> profileApiProvider, Provider<Analytics> analyticsProvider, Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> storIOSQLiteProvider, Provider<SearchRecentSuggestions> searchHistoryProvider, Provider<AnalyticsTracker> analyticsTrackerProvider) {  
    assert walkthroughHelperProvider != null;
    this.walkthroughHelper = walkthroughHelperProvider;
    assert userSessionProvider != null;
    this.userSession = userSessionProvider;
    assert accountHelperProvider != null;
    this.accountHelper = accountHelperProvider;
    assert socialAuthHelperProvider != null;
    this.socialAuthHelper = socialAuthHelperProvider;
    assert profileApiProvider != null;
    this.profileApi = profileApiProvider;
    assert analyticsProvider != null;
    this.analytics = analyticsProvider;
    assert storIOSQLiteProvider != null;
    this.storIOSQLite = storIOSQLiteProvider;
    assert searchHistoryProvider != null;
    this.searchHistory = searchHistoryProvider;
    assert analyticsTrackerProvider != null;
    this.analyticsTracker = analyticsTrackerProvider;
  }

  /**
   * The MembersInjector entry point; injectFields is public as well and has the same effect when
   * called directly.
   */
  @Override
  public void injectMembers(SettingsFragment instance) {
    injectFields(instance);
  }

  /**
   * Takes the same nine providers in the same order as the constructor; since all nine types
   * differ, passing them in the wrong order fails to compile.
   */
  public static MembersInjector<SettingsFragment> create(Provider<WalkthroughHelper> walkthroughHelperProvider, Provider<CurrentUserManager> userSessionProvider, Provider<AccountController> accountHelperProvider, Provider<SocialLoginManager> socialAuthHelperProvider, Provider<UserManager> profileApiProvider, Provider<Analytics> analyticsProvider, Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> storIOSQLiteProvider, Provider<SearchRecentSuggestions> searchHistoryProvider, Provider<AnalyticsTracker> analyticsTrackerProvider) {  
      return new SettingsFragmentInjector(walkthroughHelperProvider, userSessionProvider, accountHelperProvider, socialAuthHelperProvider, profileApiProvider, analyticsProvider, storIOSQLiteProvider, searchHistoryProvider, analyticsTrackerProvider);
  }

  public void injectFields(SettingsFragment instance) {
    // A null fragment fails fast with a message, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The get calls run in this order, so a provider that builds a new instance does so once per
    // injection; if a provider throws here, the earlier fields are already set and the later ones
    // are left unchanged.
    instance.walkthroughHelper = walkthroughHelper.get();
    instance.userSession = userSession.get();
    instance.accountHelper = accountHelper.get();
    instance.socialAuthHelper = socialAuthHelper.get();
    instance.profileApi = profileApi.get();
    instance.analytics = analytics.get();
    instance.storIOSQLite = storIOSQLite.get();
    instance.searchHistory = searchHistory.get();
    instance.analyticsTracker = analyticsTracker.get();
  }
}
