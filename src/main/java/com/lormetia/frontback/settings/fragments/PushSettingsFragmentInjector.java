/*
 * Fills the injected fields of a PushSettingsFragment from three providers given at construction.
 * injectMembers rejects a null fragment with NullPointerException, then takes one value from each
 * provider and assigns it to currentUserManager, settingsApi and analytics.
 */
package com.lormetia.frontback.settings.fragments;

import dagger.MembersInjector;
import com.lormetia.frontback.API.interactions.UserManager;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import javax.inject.Provider;

public final class PushSettingsFragmentInjector implements MembersInjector<PushSettingsFragment> {
    private final Provider<CurrentUserManager> currentUserManagerProvider;
    private final Provider<UserManager> userManagerProvider;
    private final Provider<Analytics> analyticsProvider;

    public PushSettingsFragmentInjector(Provider<CurrentUserManager> currentUserManagerProvider, Provider<UserManager> userManagerProvider, Provider<Analytics> analyticsProvider) {
        // Java assert statements run only when assertions are enabled, so in a normal run these
        // lines do not reject null providers.
        assert currentUserManagerProvider != null;
        this.currentUserManagerProvider = currentUserManagerProvider;
        assert userManagerProvider != null;
        this.userManagerProvider = userManagerProvider;
        assert analyticsProvider != null;
        this.analyticsProvider = analyticsProvider;
    }

    public static MembersInjector<PushSettingsFragment> create(Provider<CurrentUserManager> currentUserManagerProvider, Provider<UserManager> userManagerProvider, Provider<Analytics> analyticsProvider) {
        return new PushSettingsFragmentInjector(currentUserManagerProvider, userManagerProvider, analyticsProvider);
    }

    @Override
    public void injectMembers(PushSettingsFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // settingsApi gets the UserManager from userManagerProvider. Each injection calls get() on
        // all three providers again, so whether fragments share instances depends on each
        // provider.
        instance.currentUserManager = currentUserManagerProvider.get();
        instance.settingsApi = userManagerProvider.get();
        instance.analytics = analyticsProvider.get();
    }
}
