/*
 * Supplies the SharedPreferences that PreferencesCleaner returns for the name TARGET_PREFERENCES,
 * by passing the provided PreferencesCleaner to CaptureModule.targetPreferences on every get().
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.SharedPreferences;

import com.lormetia.frontback.settings.account.PreferencesCleaner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * LensPreferencesFactory has the same shape and bound type. The only difference is that it calls
 * lensPreferences instead of targetPreferences.
 */
public final class TargetPreferencesFactory implements Factory<SharedPreferences> {
  private final CaptureModule module;
  private final Provider<PreferencesCleaner> settingsProvider;

  public TargetPreferencesFactory(CaptureModule module,
      Provider<PreferencesCleaner> settingsProvider) {
    assert module != null;
    this.module = module;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  @Override public SharedPreferences get() {
    return Preconditions.checkNotNull(module.targetPreferences(settingsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(CaptureModule module,
      Provider<PreferencesCleaner> settingsProvider) {
    return new TargetPreferencesFactory(module, settingsProvider);
  }
}
