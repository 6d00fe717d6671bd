/*
 * Supplies the SharedPreferences that PreferencesCleaner returns for the name LENS_PREFERENCES, by
 * passing the provided PreferencesCleaner to CaptureModule.lensPreferences on every get().
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.SharedPreferences;

import com.lormetia.frontback.settings.account.PreferencesCleaner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * TargetPreferencesFactory has the same shape and bound type. The only difference is that it calls
 * targetPreferences instead of lensPreferences.
 */
public final class LensPreferencesFactory implements Factory<SharedPreferences> {
  private final CaptureModule module;
  private final Provider<PreferencesCleaner> settingsProvider;

  public LensPreferencesFactory(CaptureModule module,
      Provider<PreferencesCleaner> settingsProvider) {
    assert module != null;
    this.module = module;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  @Override public SharedPreferences get() {
    return Preconditions.checkNotNull(module.lensPreferences(settingsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(CaptureModule module,
      Provider<PreferencesCleaner> settingsProvider) {
    return new LensPreferencesFactory(module, settingsProvider);
  }
}
