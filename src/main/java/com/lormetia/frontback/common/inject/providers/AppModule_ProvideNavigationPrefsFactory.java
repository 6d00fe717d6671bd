package com.lormetia.frontback.common.inject.providers;

import android.content.SharedPreferences;

import com.lormetia.frontback.settings.account.PreferencesCleaner;

/**
 * The result has the same type as the feed view mode factory's result. Consumers get NAVIGATION
 * only if this factory is the one wired to them.
 */
public final class AppModule_ProvideNavigationPrefsFactory implements b.a.b_2 {
  private final AppModule2 module;

  private final javax.a.a_2<PreferencesCleaner> settingsProvider;

  public AppModule_ProvideNavigationPrefsFactory(
      AppModule2 module, javax.a.a_2<PreferencesCleaner> settingsProvider) {
    assert module != null;
    this.module = module;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public Object b() {
    return provideNavigationPrefs();
  }

  public SharedPreferences provideNavigationPrefs() {
    return b.a.c_2.a(
        module.provideNavigationPrefs(settingsProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b.a.b_2<SharedPreferences> create(
      AppModule2 module, javax.a.a_2<PreferencesCleaner> settingsProvider) {
    return new AppModule_ProvideNavigationPrefsFactory(module, settingsProvider);
  }
}
