package com.lormetia.frontback.feed.actions;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.views.SnackbarUtils;

import rx.functions.Action1;

/**
 * Runs when the join stream fails. The user sees a generic message, and the throwable goes to
 * f.a.a_2.b.
 */
final class JoinErrorAction implements Action1 {

    private final com.i.a.b.a.a_2 activity;

    private JoinErrorAction(com.i.a.b.a.a_2 activity) {
        this.activity = activity;
    }

    public static Action1 create(com.i.a.b.a.a_2 activity) {
        return new JoinErrorAction(activity);
    }

    @Override
    public void call(Object error) {
        Throwable throwable = (Throwable) error;
        SnackbarUtils.makeSnackbarRes(R.color.white,
                activity.findViewById(android.R.id.content),
                R.string.oops_something_went_wrong,
                0).c();
        f.a.a_2.b(throwable);
    }

}
