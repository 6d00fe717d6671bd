/*
 * Error handler for a post report. It ignores the throwable and shows a short toast with the
 * post-report failure message from the activity's resources.
 */
package com.lormetia.frontback.common.dialogs;

import android.widget.Toast;

import com.lormetia.frontback.R;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import rx.functions.Action1;

final class PostReportFailureAction implements Action1 {

    private final RxAppCompatActivity provider;

    private PostReportFailureAction(RxAppCompatActivity provider) {
        this.provider = provider;
    }

    public static Action1 create(RxAppCompatActivity provider) {
        return new PostReportFailureAction(provider);
    }

    @Override public void call(Object o) {
        Toast.makeText(provider,
            provider.getString(R.string.post_report_failed_message),
            Toast.LENGTH_SHORT).show();
    }
}
