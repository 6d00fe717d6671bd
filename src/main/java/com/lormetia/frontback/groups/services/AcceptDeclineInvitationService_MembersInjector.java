/*
 * Assigns the two injectable fields of AcceptDeclineInvitationService, its repository and its
 * notification manager, from one provider each. injectMembers takes an untyped instance, casts it
 * and delegates to injectFields, which pulls a value from each provider on every call.
 */
package com.lormetia.frontback.groups.services;

import android.app.NotificationManager;

import com.lormetia.frontback.groups.api.callbacks.GroupRepository;

import javax.inject.Provider;

/**
 * Members injector for {@link AcceptDeclineInvitationService}.
 */
public final class AcceptDeclineInvitationService_MembersInjector implements dagger.MembersInjector {

    @Override
    public void injectMembers(Object instance) {
        // The cast throws ClassCastException for any other instance type, since the raw interface
        // gives no compile-time check.
        injectFields((AcceptDeclineInvitationService) instance);
    }

    private final Provider<GroupRepository> groupsApiProvider;
    private final Provider<NotificationManager> notificationManagerProvider;

    public AcceptDeclineInvitationService_MembersInjector(Provider<GroupRepository> groupsApiProvider, Provider<NotificationManager> notificationManagerProvider) {
        // These checks run only when assertions are enabled; otherwise a null provider is stored
        // as is.
        assert groupsApiProvider != null;
        this.groupsApiProvider = groupsApiProvider;
        assert notificationManagerProvider != null;
        this.notificationManagerProvider = notificationManagerProvider;
    }

    public static dagger.MembersInjector<AcceptDeclineInvitationService> create(Provider<GroupRepository> groupsApiProvider, Provider<NotificationManager> notificationManagerProvider) {
        return new AcceptDeclineInvitationService_MembersInjector(groupsApiProvider, notificationManagerProvider);
    }

    /**
     * Injects members into {@link AcceptDeclineInvitationService}
     */
    public void injectFields(AcceptDeclineInvitationService instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each injection calls get again, so whether services share one repository depends on the
        // provider.
        instance.invitationService = groupsApiProvider.get();
        instance.notificationManager = notificationManagerProvider.get();
    }

}
