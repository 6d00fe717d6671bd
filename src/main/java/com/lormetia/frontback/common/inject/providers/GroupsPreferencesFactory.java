/*
 * Supplies the groups SharedPreferences. Each get() fetches a PreferencesCleaner from its provider
 * and passes it to GroupsModule.providePreferences, which asks it for the preferences under the
 * key "GROUPS". The factory stores only the module and that one provider.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.SharedPreferences;

import com.lormetia.frontback.settings.account.PreferencesCleaner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GroupsPreferencesFactory implements Factory<SharedPreferences> {
  private final GroupsModule module;
  private final Provider<PreferencesCleaner> settingsProvider;

  public GroupsPreferencesFactory(GroupsModule module, Provider<PreferencesCleaner> settingsProvider) {
    assert module != null;
    this.module = module;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  /**
   * A null from getPreferences is not passed on; it ends in NullPointerException with the message
   * below.
   */
  @Override public SharedPreferences get() {
    return Preconditions.checkNotNull(
        module.providePreferences(settingsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(GroupsModule module, Provider<PreferencesCleaner> settingsProvider) {
    return new GroupsPreferencesFactory(module, settingsProvider);
  }
}
