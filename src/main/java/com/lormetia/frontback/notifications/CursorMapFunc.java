package com.lormetia.frontback.notifications;

import android.database.Cursor;

import rx.functions.Func1;

/**
 * Rx map step that turns a Cursor into whatever groupNotifications returns, so that method
 * sets the downstream type.
 */
final class CursorMapFunc implements Func1 {
    private final NotificationsListFragment fragment;

    private CursorMapFunc(NotificationsListFragment notificationsListFragment) { 
        fragment = notificationsListFragment;
    }

    public static Func1 create(NotificationsListFragment notificationsListFragment) { 
        return new CursorMapFunc(notificationsListFragment);
    }

    @Override
    public Object call(Object cursor) { 
        return fragment.groupNotifications((Cursor) cursor);
    }

}
