/*
 * Supplies the SharedPreferences store named "TIPS" by handing the PreferencesCleaner from its
 * provider to PreferencesModule.tipsPreferences each time get() runs.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.SharedPreferences;

import com.lormetia.frontback.settings.account.PreferencesCleaner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TipsPreferencesFactory implements Factory {
    private final PreferencesModule module;
    private final Provider<PreferencesCleaner> settingsStore;

    @Override
    public Object get() {
        return provideTipsPreferences();
    }

    public TipsPreferencesFactory(PreferencesModule module, Provider<PreferencesCleaner> settingsStore) {
        // These checks run only when assertions are enabled; otherwise a null provider fails on
        // first use.
        assert module != null;
        this.module = module;
        assert settingsStore != null;
        this.settingsStore = settingsStore;
    }

    public SharedPreferences provideTipsPreferences() {
        // A null store from the module becomes a NullPointerException with the message.
        return Preconditions.checkNotNull(module.tipsPreferences(settingsStore.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SharedPreferences> create(PreferencesModule module, Provider<PreferencesCleaner> settingsStore) {
        return new TipsPreferencesFactory(module, settingsStore);
    }
}
