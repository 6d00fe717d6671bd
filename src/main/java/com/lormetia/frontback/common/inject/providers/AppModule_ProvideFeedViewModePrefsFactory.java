/*
 * Produces a SharedPreferences by fetching a PreferencesCleaner from its provider on each get()
 * and passing it to AppModule.provideFeedViewModePrefs. A null result is turned into a
 * NullPointerException. Nothing is cached between calls.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.SharedPreferences;

import com.lormetia.frontback.settings.account.PreferencesCleaner;

public final class AppModule_ProvideFeedViewModePrefsFactory implements dagger.internal.Factory<SharedPreferences> {
  private final AppModule module;

  private final javax.inject.Provider<PreferencesCleaner> settingsProvider;

  public AppModule_ProvideFeedViewModePrefsFactory(
      AppModule module, javax.inject.Provider<PreferencesCleaner> settingsProvider) {
    assert module != null;
    this.module = module;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideFeedViewModePrefs();
  }

  public SharedPreferences provideFeedViewModePrefs() {
    // The navigation preferences factory has exactly this shape and differs only in the module
    // method it calls. Any difference between the two SharedPreferences objects therefore lies
    // inside those two module methods.
    return dagger.internal.Preconditions.checkNotNull(
        module.provideFeedViewModePrefs(settingsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<SharedPreferences> create(
      AppModule module, javax.inject.Provider<PreferencesCleaner> settingsProvider) {
    return new AppModule_ProvideFeedViewModePrefsFactory(module, settingsProvider);
  }
}
