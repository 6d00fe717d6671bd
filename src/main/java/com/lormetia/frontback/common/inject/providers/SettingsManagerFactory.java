/*
 * Supplies the PreferencesCleaner that the named-preference factories in this package consume,
 * built by PreferencesModule.createSettingsStore from a Context and a ShareSettings.
 * StorageHelperFactory produces that ShareSettings type, forming the chain Context, ShareSettings,
 * PreferencesCleaner, then each named SharedPreferences store.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.Context;

import com.lormetia.frontback.common.utils.image.ShareSettings;
import com.lormetia.frontback.settings.account.PreferencesCleaner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsManagerFactory implements Factory {
    private final PreferencesModule module;
    private final Provider<Context> context;
    private final Provider<ShareSettings> storageHelper;

    @Override
    public Object get() {
        return provideSettingsManager();
    }

    public SettingsManagerFactory(PreferencesModule module, Provider<Context> context, Provider<ShareSettings> storageHelper) {
        assert module != null;
        this.module = module;
        assert context != null;
        this.context = context;
        assert storageHelper != null;
        this.storageHelper = storageHelper;
    }

    public PreferencesCleaner provideSettingsManager() {
        // createSettingsStore is package-private, so this factory must stay in the module's
        // package to call it. Context is read before ShareSettings.
        return Preconditions.checkNotNull(module.createSettingsStore(context.get(), storageHelper.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PreferencesCleaner> create(PreferencesModule module, Provider<Context> context, Provider<ShareSettings> storageHelper) {
        return new SettingsManagerFactory(module, context, storageHelper);
    }
}
