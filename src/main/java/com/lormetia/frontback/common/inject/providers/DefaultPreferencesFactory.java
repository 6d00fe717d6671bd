/*
 * Turns StorageModule's default-preferences method into a Dagger Factory whose only input is a
 * PreferencesCleaner.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.SharedPreferences;
import com.lormetia.frontback.settings.account.PreferencesCleaner;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the default preferences from StorageModule.
 */
public final class DefaultPreferencesFactory implements Factory<SharedPreferences> {
  private final StorageModule module;
  private final Provider<PreferencesCleaner> preferencesCleanerProvider;

  public DefaultPreferencesFactory(StorageModule module, Provider<PreferencesCleaner> preferencesCleanerProvider) {
    this.module = module;
    this.preferencesCleanerProvider = preferencesCleanerProvider;
  }

  /**
   * Getting the preferences always first obtains a PreferencesCleaner from its provider, so
   * whatever that provider builds is created before the preferences are returned; a null result
   * throws NullPointerException with the message below.
   */
  @Override
  public SharedPreferences get() {
    return Preconditions.checkNotNull(module.provideDefaultPreferences(preferencesCleanerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(StorageModule module, Provider<PreferencesCleaner> preferencesCleanerProvider) {
    return new DefaultPreferencesFactory(module, preferencesCleanerProvider);
  }
}
