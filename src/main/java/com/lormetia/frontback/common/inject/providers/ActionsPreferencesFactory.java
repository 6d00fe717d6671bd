/*
 * Supplies the SharedPreferences store for actions by calling
 * PreferencesModule.actionsPreferences. That method asks a PreferencesCleaner for the store named
 * "ACTIONS", and the cleaner is taken from the injected provider on every get().
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.SharedPreferences;

import com.lormetia.frontback.settings.account.PreferencesCleaner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActionsPreferencesFactory implements Factory {
    private final PreferencesModule module;
    private final Provider<PreferencesCleaner> settingsStore;

    @Override
    public Object get() {
        return provideActionsPreferences();
    }

    public ActionsPreferencesFactory(PreferencesModule module, Provider<PreferencesCleaner> settingsStore) {
        assert module != null;
        this.module = module;
        assert settingsStore != null;
        this.settingsStore = settingsStore;
    }

    public SharedPreferences provideActionsPreferences() {
        // A null store from the module becomes a NullPointerException here instead of reaching
        // consumers.
        return Preconditions.checkNotNull(module.actionsPreferences(settingsStore.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SharedPreferences> create(PreferencesModule module, Provider<PreferencesCleaner> settingsStore) {
        return new ActionsPreferencesFactory(module, settingsStore);
    }
}
