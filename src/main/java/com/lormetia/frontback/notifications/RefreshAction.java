/*
 * Rx Action0 bound to a fragment; each call() runs the fragment's onRefresh, so a stream can start
 * a refresh without needing any emitted value.
 */
package com.lormetia.frontback.notifications;

import rx.functions.Action0;

final class RefreshAction implements Action0 {
    private final NotificationsListFragment fragment;

    private RefreshAction(NotificationsListFragment notificationsListFragment) { 
        fragment = notificationsListFragment;
    }

    public static Action0 create(NotificationsListFragment notificationsListFragment) { 
        return new RefreshAction(notificationsListFragment);
    }

    @Override
    public void call() { 
        fragment.onRefresh();
    }

}
