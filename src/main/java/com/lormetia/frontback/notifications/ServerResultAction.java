/*
 * Rx Action1 that casts each emitted response to JobResultItem and hands it to the fragment's
 * onRetrieveResult; ServerUpdateAction routes the same type to onUpdateResult instead, keeping the
 * two result paths separate.
 */
package com.lormetia.frontback.notifications;

import com.lormetia.frontback.services.jobqueue.JobResultItem;

import rx.functions.Action1;

final class ServerResultAction implements Action1 {
    private final NotificationsListFragment fragment;

    private ServerResultAction(NotificationsListFragment notificationsListFragment) { 
        fragment = notificationsListFragment;
    }

    public static Action1 create(NotificationsListFragment notificationsListFragment) { 
        return new ServerResultAction(notificationsListFragment);
    }

    @Override
    public void call(Object response) { 
        fragment.onRetrieveResult((JobResultItem) response);
    }

}
