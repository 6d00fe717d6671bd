/*
 * Supplies AccountController, built by SettingsModule.buildSettingsController from seven
 * dependencies that are fetched again on every get(). The fields eventBus, accountService,
 * settingsStore and analytics hold the PostJobUploader, DatabaseCleaner, PreferencesCleaner and
 * AnalyticsTracker providers, and the module receives them positionally in that same order. The
 * module method is package-private, so this factory relies on sharing its package.
 */
package com.lormetia.frontback.common.inject.providers;

import android.provider.SearchRecentSuggestions;

import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.storage.AnalyticsTracker;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.services.postjob.DatabaseCleaner;
import com.lormetia.frontback.services.postjob.PostJobUploader;
import com.lormetia.frontback.settings.account.AccountController;
import com.lormetia.frontback.settings.account.PreferencesCleaner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideSettingsControllerFactory implements Factory<AccountController> {
  private final SettingsModule module;
  private final Provider<PostJobUploader> eventBus;
  private final Provider<CurrentUserManager> preferences;
  private final Provider<DatabaseCleaner> accountService;
  private final Provider<PreferencesCleaner> settingsStore;
  private final Provider<AnalyticsTracker> analytics;
  private final Provider<SearchRecentSuggestions> suggestions;
  private final Provider<FrontbackService> service;

  /**
   * Each assert runs only with assertions enabled. Without them, a null provider is stored and
   * only fails with NullPointerException when provideSettingsController calls its get().
   */
  public ProvideSettingsControllerFactory(
      SettingsModule module,
      Provider<PostJobUploader> eventBus,
      Provider<CurrentUserManager> preferences,
      Provider<DatabaseCleaner> accountService,
      Provider<PreferencesCleaner> settingsStore,
      Provider<AnalyticsTracker> analytics,
      Provider<SearchRecentSuggestions> suggestions,
      Provider<FrontbackService> service) {
    assert module != null;
    this.module = module;
    assert eventBus != null;
    this.eventBus = eventBus;
    assert preferences != null;
    this.preferences = preferences;
    assert accountService != null;
    this.accountService = accountService;
    assert settingsStore != null;
    this.settingsStore = settingsStore;
    assert analytics != null;
    this.analytics = analytics;
    assert suggestions != null;
    this.suggestions = suggestions;
    assert service != null;
    this.service = service;
  }

  @Override
  public AccountController get() {
    return provideSettingsController();
  }

  public AccountController provideSettingsController() {
    // Arguments are evaluated left to right from eventBus to service. The seven types are all
    // distinct, so swapped arguments would not compile. A null return throws NullPointerException
    // with this message, but the shown module body always constructs a new AccountController.
    return Preconditions.checkNotNull(
        module.buildSettingsController(eventBus.get(), preferences.get(), accountService.get(), settingsStore.get(), analytics.get(), suggestions.get(), service.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static wrapper that forwards all eight arguments in constructor order and returns the factory
   * typed as Factory<AccountController>.
   */
  public static Factory<AccountController> create(
      SettingsModule module,
      Provider<PostJobUploader> eventBus,
      Provider<CurrentUserManager> preferences,
      Provider<DatabaseCleaner> accountService,
      Provider<PreferencesCleaner> settingsStore,
      Provider<AnalyticsTracker> analytics,
      Provider<SearchRecentSuggestions> suggestions,
      Provider<FrontbackService> service) {
    return new ProvideSettingsControllerFactory(module, eventBus, preferences, accountService, settingsStore, analytics, suggestions, service);
  }
}
