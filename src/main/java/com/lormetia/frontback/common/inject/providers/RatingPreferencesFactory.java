/*
 * Supplies the SharedPreferences store named "RATING" by passing the PreferencesCleaner from its
 * provider to PreferencesModule.ratingPreferences on every get().
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.SharedPreferences;

import com.lormetia.frontback.settings.account.PreferencesCleaner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RatingPreferencesFactory implements Factory {
    private final PreferencesModule module;
    private final Provider<PreferencesCleaner> settingsStore;

    @Override
    public Object get() {
        return provideRatingPreferences();
    }

    public RatingPreferencesFactory(PreferencesModule module, Provider<PreferencesCleaner> settingsStore) {
        // These checks are skipped when assertions are disabled, which leaves null detection to
        // the first get().
        assert module != null;
        this.module = module;
        assert settingsStore != null;
        this.settingsStore = settingsStore;
    }

    public SharedPreferences provideRatingPreferences() {
        // A null store from the module throws NullPointerException rather than being injected.
        return Preconditions.checkNotNull(module.ratingPreferences(settingsStore.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SharedPreferences> create(PreferencesModule module, Provider<PreferencesCleaner> settingsStore) {
        return new RatingPreferencesFactory(module, settingsStore);
    }
}
