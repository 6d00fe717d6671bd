/*
 * Bridges an Rx error callback to the fragment: call() casts the emitted value to Throwable and
 * hands it to onPostJobRetrieveError, so a non-Throwable value fails with ClassCastException.
 */
package com.lormetia.frontback.notifications;

import rx.functions.Action1;

final class ErrorAction implements Action1 {
    private final NotificationsListFragment fragment;

    private ErrorAction(NotificationsListFragment notificationsListFragment) { 
        fragment = notificationsListFragment;
    }

    public static Action1 create(NotificationsListFragment notificationsListFragment) { 
        return new ErrorAction(notificationsListFragment);
    }

    @Override
    public void call(Object error) { 
        fragment.onPostJobRetrieveError((Throwable) error);
    }

}
