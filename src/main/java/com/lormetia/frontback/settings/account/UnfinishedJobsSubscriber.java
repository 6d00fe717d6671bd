/*
 * Receives the pending upload jobs loaded by AccountController.loadUnfinishedJobs and opens the
 * logout dialog, choosing the warning message when any job remains.
 */
package com.lormetia.frontback.settings.account;

import java.util.List;

import rx.functions.Action1;

final class UnfinishedJobsSubscriber implements Action1 {

    private final AccountController controller;
    private final com.trello.rxlifecycle.components.support.RxAppCompatActivity activity;

    private UnfinishedJobsSubscriber(AccountController controller, com.trello.rxlifecycle.components.support.RxAppCompatActivity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    public static Action1 create(AccountController controller, com.trello.rxlifecycle.components.support.RxAppCompatActivity activity) {
        return new UnfinishedJobsSubscriber(controller, activity);
    }

    @Override
    public void call(Object o) {
        List<?> list = (List<?>) o;
        // A null list counts the same as an empty one: no upload in progress.
        boolean uploadInProgress = list != null && !list.isEmpty();
        controller.showLogoutDialog(activity, uploadInProgress);
    }

}
