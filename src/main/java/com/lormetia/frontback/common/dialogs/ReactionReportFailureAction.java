package com.lormetia.frontback.common.dialogs;

import android.widget.Toast;

import com.lormetia.frontback.R;
import com.i.a.b.a.a_2;

import rx.functions.Action1;

final class ReactionReportFailureAction implements Action1 {

  private final a_2 provider;

  private ReactionReportFailureAction(a_2 provider) {
    this.provider = provider;
  }

  public static Action1 create(a_2 provider) {
    return new ReactionReportFailureAction(provider);
  }

  @Override public void call(Object o) {
    // Any error gives the generic message. The error itself is not shown.
    Toast.makeText(provider,
            provider.getString(R.string.oops_something_went_wrong),
            Toast.LENGTH_LONG).show();
  }
}
