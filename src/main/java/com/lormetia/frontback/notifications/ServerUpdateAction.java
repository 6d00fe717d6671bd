/*
 * Rx Action1 for update results: each emitted value is cast to JobResultItem and forwarded to the
 * fragment's onUpdateResult, the counterpart of ServerResultAction, which sends the same type to
 * onRetrieveResult.
 */
package com.lormetia.frontback.notifications;

import com.lormetia.frontback.services.jobqueue.JobResultItem;

import rx.functions.Action1;

final class ServerUpdateAction implements Action1 {
    private final NotificationsListFragment fragment;

    private ServerUpdateAction(NotificationsListFragment notificationsListFragment) { 
        fragment = notificationsListFragment;
    }

    public static Action1 create(NotificationsListFragment notificationsListFragment) { 
        return new ServerUpdateAction(notificationsListFragment);
    }

    @Override
    public void call(Object updateResult) { 
        fragment.onUpdateResult((JobResultItem) updateResult);
    }

}
