/*
 * Produces a SharedPreferences through AppModule.provideNavigationPrefs, giving it a
 * PreferencesCleaner taken from the provider on every get(). A null from the module is rejected
 * with an exception. No value is kept between calls.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.SharedPreferences;

import com.lormetia.frontback.settings.account.PreferencesCleaner;

public final class AppModule_ProvideNavigationPrefsFactory implements dagger.internal.Factory<SharedPreferences> {
  private final AppModule module;

  private final javax.inject.Provider<PreferencesCleaner> settingsProvider;

  public AppModule_ProvideNavigationPrefsFactory(
      AppModule module, javax.inject.Provider<PreferencesCleaner> settingsProvider) {
    assert module != null;
    this.module = module;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideNavigationPrefs();
  }

  public SharedPreferences provideNavigationPrefs() {
    // The settingsProvider is queried before the module method runs, so a failure there means the
    // module is never called. A null result throws NullPointerException with the message below.
    return dagger.internal.Preconditions.checkNotNull(
        module.provideNavigationPrefs(settingsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<SharedPreferences> create(
      AppModule module, javax.inject.Provider<PreferencesCleaner> settingsProvider) {
    return new AppModule_ProvideNavigationPrefsFactory(module, settingsProvider);
  }
}
