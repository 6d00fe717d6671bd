/*
 * Supplies a SocialAccounts object from AppModule.provideSocialAccounts, which takes no
 * dependencies, so this factory holds only the module.
 */
package com.lormetia.frontback.common.inject.providers;

import com.lormetia.frontback.API.interactions.SocialAccounts;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiConfigFactory implements Factory {
    private final AppModule module;

    @Override
    public Object get() {
        return provideApiConfig();
    }

    public ApiConfigFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    public SocialAccounts provideApiConfig() {
        // A null result throws NullPointerException instead of being injected.
        return Preconditions.checkNotNull(module.provideSocialAccounts(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SocialAccounts> create(AppModule module) {
        return new ApiConfigFactory(module);
    }
}
