/*
 * DeepLinkHandler.joinGroup builds this as the error consumer of the join chain, keeping the
 * activity the chain is bound to.
 */
package com.lormetia.frontback.feed.actions;

import android.support.design.widget.Snackbar;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.views.SnackbarUtils;

import rx.functions.Action1;

/**
 * Runs when the join stream fails. The user sees a generic message, and the throwable goes to
 * timber.log.Timber.d.
 */
final class JoinErrorAction implements Action1 {

    private final com.trello.rxlifecycle.components.support.RxAppCompatActivity activity;

    private JoinErrorAction(com.trello.rxlifecycle.components.support.RxAppCompatActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(com.trello.rxlifecycle.components.support.RxAppCompatActivity activity) {
        return new JoinErrorAction(activity);
    }

    @Override
    public void call(Object error) {
        // RxJava passes onError a Throwable, so this cast holds for every call.
        Throwable throwable = (Throwable) error;
        SnackbarUtils.makeSnackbarRes(R.color.white,
                activity.findViewById(android.R.id.content),
                R.string.oops_something_went_wrong,
                Snackbar.LENGTH_LONG).show();
        // The error is logged at debug level only.
        timber.log.Timber.d(throwable);
    }

}
