/*
 * Supplies the SharedPreferences store named "NOTIFICATIONS" by passing a PreferencesCleaner from
 * its provider to PreferencesModule.notificationsPreferences.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.SharedPreferences;

import com.lormetia.frontback.settings.account.PreferencesCleaner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotificationsPreferencesFactory implements Factory {
    private final PreferencesModule module;
    private final Provider<PreferencesCleaner> settingsStore;

    @Override
    public Object get() {
        return provideNotificationsPreferences();
    }

    public NotificationsPreferencesFactory(PreferencesModule module, Provider<PreferencesCleaner> settingsStore) {
        assert module != null;
        this.module = module;
        assert settingsStore != null;
        this.settingsStore = settingsStore;
    }

    public SharedPreferences provideNotificationsPreferences() {
        // Each call re-reads the PreferencesCleaner provider, so the store comes from whichever
        // cleaner the graph supplies at that moment. A null store is rejected with
        // NullPointerException.
        return Preconditions.checkNotNull(module.notificationsPreferences(settingsStore.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SharedPreferences> create(PreferencesModule module, Provider<PreferencesCleaner> settingsStore) {
        return new NotificationsPreferencesFactory(module, settingsStore);
    }
}
