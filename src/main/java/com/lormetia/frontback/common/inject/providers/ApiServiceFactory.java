/*
 * Supplies an AuthRepository2 by calling AppModule.provideAuthRepository2 with the current
 * FrontbackService and CurrentUserManager from its two providers. The field named settingsHelper
 * holds the CurrentUserManager provider.
 */
package com.lormetia.frontback.common.inject.providers;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.utils.CurrentUserManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiServiceFactory implements Factory {
    private final AppModule module;
    private final Provider<FrontbackService> frontbackService;
    private final Provider<CurrentUserManager> settingsHelper;

    @Override
    public Object get() {
        return provideApiService();
    }

    public ApiServiceFactory(AppModule module, Provider<FrontbackService> frontbackService, Provider<CurrentUserManager> settingsHelper) {
        // These checks apply only under enabled assertions. Otherwise a null provider fails at the
        // first get().
        assert module != null;
        this.module = module;
        assert frontbackService != null;
        this.frontbackService = frontbackService;
        assert settingsHelper != null;
        this.settingsHelper = settingsHelper;
    }

    public AuthRepository2 provideApiService() {
        // The service is read before the user manager, matching the module's parameter order. A
        // null module result raises NullPointerException.
        return Preconditions.checkNotNull(module.provideAuthRepository2(frontbackService.get(), settingsHelper.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AuthRepository2> create(AppModule module, Provider<FrontbackService> frontbackService, Provider<CurrentUserManager> settingsHelper) {
        return new ApiServiceFactory(module, frontbackService, settingsHelper);
    }
}
