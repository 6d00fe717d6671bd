/*
 * Supplies ShareSettings, built with new from a Context by PreferencesModule.createStorageHelper
 * on every get(). This is the ShareSettings type SettingsManagerFactory takes as input.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.Context;

import com.lormetia.frontback.common.utils.image.ShareSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StorageHelperFactory implements Factory {
    private final PreferencesModule module;
    private final Provider<Context> context;

    @Override
    public Object get() {
        return provideStorageHelper();
    }

    public StorageHelperFactory(PreferencesModule module, Provider<Context> context) {
        assert module != null;
        this.module = module;
        assert context != null;
        this.context = context;
    }

    public ShareSettings provideStorageHelper() {
        // A distinct ShareSettings is created per call because the module method uses new; nothing
        // here caches it.
        return Preconditions.checkNotNull(module.createStorageHelper(context.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ShareSettings> create(PreferencesModule module, Provider<Context> context) {
        return new StorageHelperFactory(module, context);
    }
}
