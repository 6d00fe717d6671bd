/*
 * Builds an AuthRepository from the main Retrofit service, CurrentUserManager, StorIOSQLite and
 * Analytics, passed to its constructor in that order. Each call returns a new instance, and the
 * module holds no state.
 */
package com.lormetia.frontback.common.inject.providers;

import com.lormetia.frontback.API.interactions.AuthRepository;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.utils.CurrentUserManager;

public class InvitationsModule {
    public AuthRepository provideAuthRepository(FrontbackService frontbackService,
                                             CurrentUserManager utils,
                                             com.pushtorefresh.storio.sqlite.StorIOSQLite storIOSQLite,
                                             Analytics common) {
        return new AuthRepository(frontbackService, utils, storIOSQLite, common);
    }
}
