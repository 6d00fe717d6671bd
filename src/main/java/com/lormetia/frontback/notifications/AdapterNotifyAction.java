/*
 * Adapts a NotificationsAdapter to an Rx Action0: create captures the adapter, and each call()
 * invokes its hideLoading, so a stream can trigger it wherever an Action0 is expected.
 */
package com.lormetia.frontback.notifications;

import rx.functions.Action0;

final class AdapterNotifyAction implements Action0 {
    private final NotificationsAdapter adapter;

    private AdapterNotifyAction(NotificationsAdapter notificationsAdapter) { 
        adapter = notificationsAdapter;
    }

    public static Action0 create(NotificationsAdapter notificationsAdapter) { 
        return new AdapterNotifyAction(notificationsAdapter);
    }

    @Override
    public void call() { 
        adapter.hideLoading();
    }

}
