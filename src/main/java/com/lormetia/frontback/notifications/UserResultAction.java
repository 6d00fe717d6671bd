/*
 * Rx Action1 that casts each emitted value to NotificationList and passes it to the fragment's
 * refreshWithNotifications; a value of any other type fails with ClassCastException.
 */
package com.lormetia.frontback.notifications;

import com.lormetia.frontback.API.NotificationList;

import rx.functions.Action1;

final class UserResultAction implements Action1 {
    private final NotificationsListFragment fragment;

    private UserResultAction(NotificationsListFragment notificationsListFragment) { 
        fragment = notificationsListFragment;
    }

    public static Action1 create(NotificationsListFragment notificationsListFragment) { 
        return new UserResultAction(notificationsListFragment);
    }

    @Override
    public void call(Object notifications) { 
        fragment.refreshWithNotifications((NotificationList) notifications);
    }

}
