package com.lormetia.frontback.groups.services;

import android.app.NotificationManager;

import com.lormetia.frontback.groups.api.callbacks.GroupRepository;

import javax.a.a_2;

/**
 * Members injector for {@link AcceptDeclineInvitationService}.
 */
public final class AcceptDeclineInvitationService_MembersInjector implements b.a_2 {

    @Override
    public void injectMembers(Object instance) {
        // Throws ClassCastException for any instance that is not an
        // AcceptDeclineInvitationService.
        injectFields((AcceptDeclineInvitationService) instance);
    }

    private final a_2<GroupRepository> groupsApiProvider;
    private final a_2<NotificationManager> notificationManagerProvider;

    public AcceptDeclineInvitationService_MembersInjector(a_2<GroupRepository> groupsApiProvider, a_2<NotificationManager> notificationManagerProvider) {
        // Asserts run only when assertions are enabled. Otherwise a null provider is accepted here
        // and only fails later, in injectFields.
        assert groupsApiProvider != null;
        this.groupsApiProvider = groupsApiProvider;
        assert notificationManagerProvider != null;
        this.notificationManagerProvider = notificationManagerProvider;
    }

    public static b.a_2<AcceptDeclineInvitationService> create(a_2<GroupRepository> groupsApiProvider, a_2<NotificationManager> notificationManagerProvider) {
        return new AcceptDeclineInvitationService_MembersInjector(groupsApiProvider, notificationManagerProvider);
    }

    /**
     * Injects members into {@link AcceptDeclineInvitationService}
     */
    public void injectFields(AcceptDeclineInvitationService instance) {
        // Explicit check, so a null instance fails with a clear message even with assertions off.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Both fields are written on every injection. onHandleIntent and showErrorNotification
        // need both.
        instance.invitationService = groupsApiProvider.b();
        instance.notificationManager = notificationManagerProvider.b();
    }

}
