/*
 * Rx Action1 that forwards each emitted value, cast to a raw List, to the fragment's
 * loadNotifications overload for lists; the private constructor leaves create as the only way to
 * build one.
 */
package com.lormetia.frontback.notifications;

import java.util.List;

import rx.functions.Action1;

final class ListResultAction implements Action1 {
    private final NotificationsListFragment fragment;

    private ListResultAction(NotificationsListFragment notificationsListFragment) { 
        fragment = notificationsListFragment;
    }

    public static Action1 create(NotificationsListFragment notificationsListFragment) { 
        return new ListResultAction(notificationsListFragment);
    }

    @Override
    public void call(Object list) { 
        fragment.loadNotifications((List) list);
    }

}
