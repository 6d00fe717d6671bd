/*
 * Constructs the account settings objects. AccountController is built from a PostJobUploader,
 * CurrentUserManager, DatabaseCleaner, PreferencesCleaner, AnalyticsTracker,
 * SearchRecentSuggestions and FrontbackService. SocialLoginManager is built from an
 * AuthRepository2 and the CurrentUserManager. Both methods pass their arguments straight through
 * in the order received.
 */
package com.lormetia.frontback.common.inject.providers;

import android.provider.SearchRecentSuggestions;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.storage.AnalyticsTracker;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.services.postjob.DatabaseCleaner;
import com.lormetia.frontback.services.postjob.PostJobUploader;
import com.lormetia.frontback.settings.account.AccountController;
import com.lormetia.frontback.settings.account.PreferencesCleaner;
import com.lormetia.frontback.settings.account.SocialLoginManager;

public class SettingsModule {

  /**
   * Package-private like buildProfileSettings, so only code in this package, such as the two
   * settings factories here, can call it. The parameter named endpointManager receives what
   * ProvideSettingsControllerFactory stores as eventBus.
   */
  AccountController buildSettingsController(PostJobUploader endpointManager, CurrentUserManager preferences, DatabaseCleaner accountService, PreferencesCleaner settingsStore, AnalyticsTracker analytics, SearchRecentSuggestions suggestions, FrontbackService service) {
    return new AccountController(endpointManager, preferences, accountService, settingsStore, analytics, suggestions, service);
  }

  SocialLoginManager buildProfileSettings(AuthRepository2 profileApi, CurrentUserManager preferences) {
    return new SocialLoginManager(profileApi, preferences);
  }
}
