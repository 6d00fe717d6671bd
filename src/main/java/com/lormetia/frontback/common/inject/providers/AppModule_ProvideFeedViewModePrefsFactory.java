package com.lormetia.frontback.common.inject.providers;

import android.content.SharedPreferences;

import com.lormetia.frontback.settings.account.PreferencesCleaner;

/**
 * The result has the same type as the navigation prefs factory's result. Consumers get
 * FEED_VIEW_MODE_PREFS only if this factory is the one wired to them.
 */
public final class AppModule_ProvideFeedViewModePrefsFactory implements b.a.b_2 {
  private final AppModule2 module;

  private final javax.a.a_2<PreferencesCleaner> settingsProvider;

  public AppModule_ProvideFeedViewModePrefsFactory(
      AppModule2 module, javax.a.a_2<PreferencesCleaner> settingsProvider) {
    assert module != null;
    this.module = module;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public Object b() {
    return provideFeedViewModePrefs();
  }

  public SharedPreferences provideFeedViewModePrefs() {
    return b.a.c_2.a(
        module.provideFeedViewModePrefs(settingsProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b.a.b_2<SharedPreferences> create(
      AppModule2 module, javax.a.a_2<PreferencesCleaner> settingsProvider) {
    return new AppModule_ProvideFeedViewModePrefsFactory(module, settingsProvider);
  }
}
