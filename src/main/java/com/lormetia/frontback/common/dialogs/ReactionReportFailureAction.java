/*
 * Error handler for a reaction report. It ignores the throwable and shows a long, generic error
 * toast, whereas the post version shows a short, report-specific message.
 */
package com.lormetia.frontback.common.dialogs;

import android.widget.Toast;

import com.lormetia.frontback.R;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import rx.functions.Action1;

final class ReactionReportFailureAction implements Action1 {

  private final RxAppCompatActivity provider;

  private ReactionReportFailureAction(RxAppCompatActivity provider) {
    this.provider = provider;
  }

  public static Action1 create(RxAppCompatActivity provider) {
    return new ReactionReportFailureAction(provider);
  }

  @Override public void call(Object o) {
    Toast.makeText(provider,
            provider.getString(R.string.oops_something_went_wrong),
            Toast.LENGTH_LONG).show();
  }
}
