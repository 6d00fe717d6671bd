/*
 * Rx Action1 that casts each emitted value to android.support.v4.g.i and passes it to the
 * fragment's reactFromPairs; a value of any other type fails with ClassCastException.
 */
package com.lormetia.frontback.notifications;

import rx.functions.Action1;

final class PairResultAction implements Action1 {
    private final NotificationsListFragment fragment;

    private PairResultAction(NotificationsListFragment notificationsListFragment) { 
        fragment = notificationsListFragment;
    }

    public static Action1 create(NotificationsListFragment notificationsListFragment) { 
        return new PairResultAction(notificationsListFragment);
    }

    @Override
    public void call(Object pair) { 
        fragment.reactFromPairs((android.support.v4.g.i) pair);
    }

}
