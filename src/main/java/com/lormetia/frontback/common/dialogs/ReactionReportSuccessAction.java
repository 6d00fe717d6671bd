/*
 * Next-value handler for a reaction report. It shows a long thank-you toast for each emitted
 * value, where the post version uses a short one.
 */
package com.lormetia.frontback.common.dialogs;

import android.widget.Toast;

import com.lormetia.frontback.R;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import rx.functions.Action1;

final class ReactionReportSuccessAction implements Action1 {

  private final RxAppCompatActivity provider;

  private ReactionReportSuccessAction(RxAppCompatActivity provider) {
    this.provider = provider;
  }

  public static Action1 create(RxAppCompatActivity provider) {
    return new ReactionReportSuccessAction(provider);
  }

  @Override public void call(Object o) {
    Toast.makeText(provider, provider.getString(R.string.thank_you), Toast.LENGTH_LONG)
            .show();
  }
}
