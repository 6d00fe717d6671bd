/*
 * Fills the notificationCounts field of a DrawerHeaderView from a NotificationReadState provider.
 * create or the constructor keeps the provider, and injectMembers casts its untyped argument and
 * hands it to injectNotifications, which rejects null before assigning.
 */
package com.lormetia.frontback.navigation.views;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.lormetia.frontback.notifications.NotificationReadState;

public final class DrawerHeaderMembersInjector implements MembersInjector {
    private final Provider<NotificationReadState> notificationsProvider;

    @Override
    public void injectMembers(Object instance) {
        // Any argument that is not a DrawerHeaderView fails here with a ClassCastException before
        // any field is touched.
        injectNotifications((DrawerHeaderView) instance);
    }

    public DrawerHeaderMembersInjector(Provider<NotificationReadState> notificationsProvider) {
        assert notificationsProvider != null;
        this.notificationsProvider = notificationsProvider;
    }

    public static MembersInjector<DrawerHeaderView> create(Provider<NotificationReadState> notificationsProvider) {
        return new DrawerHeaderMembersInjector(notificationsProvider);
    }

    public void injectNotifications(DrawerHeaderView instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is asked again on every injection, so each call assigns whatever get()
        // returns at that moment.
        instance.notificationCounts = notificationsProvider.get();
    }
}
