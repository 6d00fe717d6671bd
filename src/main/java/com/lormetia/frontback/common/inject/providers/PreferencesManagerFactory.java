/*
 * Supplies a RatingPrompt through AppModule.provideRatingPrompt, feeding it a SharedPreferences, a
 * CurrentUserManager and a UserManager. The SharedPreferences is whatever the graph binds for that
 * type; this class does not choose among the named stores built by PreferencesModule.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.SharedPreferences;

import com.lormetia.frontback.API.interactions.UserManager;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.rating.RatingPrompt;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferencesManagerFactory implements Factory {
    private final AppModule module;
    private final Provider<SharedPreferences> preferences;
    private final Provider<CurrentUserManager> settingsHelper;
    /**
     * Named apiConfig, but it holds the UserManager provider, the type ApiClientFactory.create can
     * supply.
     */
    private final Provider<UserManager> apiConfig;

    @Override
    public Object get() {
        return providePreferencesManager();
    }

    public PreferencesManagerFactory(AppModule module, Provider<SharedPreferences> preferences, Provider<CurrentUserManager> settingsHelper, Provider<UserManager> apiConfig) {
        assert module != null;
        this.module = module;
        assert preferences != null;
        this.preferences = preferences;
        assert settingsHelper != null;
        this.settingsHelper = settingsHelper;
        assert apiConfig != null;
        this.apiConfig = apiConfig;
    }

    public RatingPrompt providePreferencesManager() {
        // Arguments go in the order preferences, user manager, UserManager. A null prompt throws
        // NullPointerException with the message.
        return Preconditions.checkNotNull(module.provideRatingPrompt(preferences.get(), settingsHelper.get(), apiConfig.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<RatingPrompt> create(AppModule module, Provider<SharedPreferences> preferences, Provider<CurrentUserManager> settingsHelper, Provider<UserManager> apiConfig) {
        return new PreferencesManagerFactory(module, preferences, settingsHelper, apiConfig);
    }
}
