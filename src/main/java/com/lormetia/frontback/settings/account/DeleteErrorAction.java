package com.lormetia.frontback.settings.account;

import android.widget.Toast;

import com.lormetia.frontback.R;

import rx.functions.Action1;

/**
 * Shows a generic message for errors that reach the subscriber as errors rather than as a
 * UserResponse. The error itself is ignored.
 */
final class DeleteErrorAction implements Action1 {

    private final com.i.a.b.a.a_2 activity;

    private DeleteErrorAction(com.i.a.b.a.a_2 activity) {
        this.activity = activity;
    }

    public static Action1 create(com.i.a.b.a.a_2 activity) {
        return new DeleteErrorAction(activity);
    }

    @Override
    public void call(Object o) {
        Toast.makeText(activity, R.string.oops_something_went_wrong, Toast.LENGTH_SHORT).show();
    }

}
