/*
 * Next-value handler for a post report. For each emitted value, which it ignores, it shows a short
 * thank-you toast from the activity's resources.
 */
package com.lormetia.frontback.common.dialogs;

import android.widget.Toast;

import com.lormetia.frontback.R;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import rx.functions.Action1;

final class PostReportSuccessAction implements Action1 {

    private final RxAppCompatActivity provider;

    private PostReportSuccessAction(RxAppCompatActivity provider) {
        this.provider = provider;
    }

    public static Action1 create(RxAppCompatActivity provider) {
        return new PostReportSuccessAction(provider);
    }

    @Override public void call(Object o) {
        Toast.makeText(provider, provider.getString(R.string.thank_you), Toast.LENGTH_SHORT)
            .show();
    }
}
