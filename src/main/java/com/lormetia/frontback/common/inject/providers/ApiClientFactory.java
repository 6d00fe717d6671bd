/*
 * Supplies a UserManager by handing four dependencies to AppModule.provideUserManager on every
 * get(). The fields match by type, not by name: settingsHelper holds ShareSettings,
 * sessionDatabase holds UserStore and utils holds CurrentUserManager. They reach the module in
 * that order, after the FrontbackService.
 */
package com.lormetia.frontback.common.inject.providers;

import com.lormetia.frontback.API.interactions.UserManager;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.database.dao.UserStore;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.image.ShareSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiClientFactory implements Factory {
    private final AppModule module;
    private final Provider<FrontbackService> frontbackService;
    private final Provider<ShareSettings> settingsHelper;
    private final Provider<UserStore> sessionDatabase;
    private final Provider<CurrentUserManager> utils;

    @Override
    public Object get() {
        return provideApiClient();
    }

    public ApiClientFactory(AppModule module, Provider<FrontbackService> frontbackService, Provider<ShareSettings> settingsHelper, Provider<UserStore> sessionDatabase, Provider<CurrentUserManager> utils) {
        // These asserts are checked only with assertions enabled, which is off by default, so a
        // null provider can otherwise pass through unnoticed until get().
        assert module != null;
        this.module = module;
        assert frontbackService != null;
        this.frontbackService = frontbackService;
        assert settingsHelper != null;
        this.settingsHelper = settingsHelper;
        assert sessionDatabase != null;
        this.sessionDatabase = sessionDatabase;
        assert utils != null;
        this.utils = utils;
    }

    public UserManager provideApiClient() {
        // Whether this is a shared or a new UserManager depends on AppModule. This call only
        // forbids null, throwing NullPointerException with the given message.
        return Preconditions.checkNotNull(module.provideUserManager(frontbackService.get(), settingsHelper.get(), sessionDatabase.get(), utils.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<UserManager> create(AppModule module, Provider<FrontbackService> frontbackService, Provider<ShareSettings> settingsHelper, Provider<UserStore> sessionDatabase, Provider<CurrentUserManager> utils) {
        return new ApiClientFactory(module, frontbackService, settingsHelper, sessionDatabase, utils);
    }
}
