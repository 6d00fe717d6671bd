/*
 * Serves as the error callback of the deletion confirmation chain: it shows a generic short toast
 * and never displays the throwable. `ApiErrorAction` has already received the same error through
 * `doOnError`, and the main-thread scheduler is applied upstream.
 */
package com.lormetia.frontback.common.receivers;

import android.app.Activity;
import android.widget.Toast;

import com.lormetia.frontback.R;

import rx.functions.Action1;

final class ShowErrorAction implements Action1<Throwable> {
    private final Activity activity;

    private ShowErrorAction(Activity activity) {
        this.activity = activity;
    }

    public static Action1<Throwable> create(Activity activity) {
        return new ShowErrorAction(activity);
    }

    @Override
    public void call(Throwable throwable) {
        Toast.makeText(activity, R.string.oops_something_went_wrong, Toast.LENGTH_SHORT).show();
    }
}
