/*
 * Supplies a WalkthroughHelper from AppModule.provideWalkthroughHelper, given the
 * SharedPreferences the graph binds for that type. It does not pick one of the named stores
 * itself.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.SharedPreferences;

import com.lormetia.frontback.onboarding.WalkthroughHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsStoreFactory implements Factory {
    private final AppModule module;
    private final Provider<SharedPreferences> preferences;

    @Override
    public Object get() {
        return provideSettingsStore();
    }

    public SettingsStoreFactory(AppModule module, Provider<SharedPreferences> preferences) {
        assert module != null;
        this.module = module;
        assert preferences != null;
        this.preferences = preferences;
    }

    public WalkthroughHelper provideSettingsStore() {
        // The preferences provider is read on each call, and a null helper throws
        // NullPointerException with the message.
        return Preconditions.checkNotNull(module.provideWalkthroughHelper(preferences.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<WalkthroughHelper> create(AppModule module, Provider<SharedPreferences> preferences) {
        return new SettingsStoreFactory(module, preferences);
    }
}
