/*
 * Report callback for a reaction, built like the post version. submitReport sends the reaction and
 * reason through ReactionRepository on an io thread and shows the result on the main thread via
 * the reaction success or failure action.
 */
package com.lormetia.frontback.common.dialogs;

import com.lormetia.frontback.API.ApiMessage;
import com.lormetia.frontback.API.interactions.ReactionRepository;
import com.lormetia.frontback.common.database.entities.Reaction;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

final class ReactionReportCallback implements ReportDialog.ReportCallback {

  private final ReactionRepository api;

  private final Reaction reaction;

  private final RxAppCompatActivity provider;

  private ReactionReportCallback(ReactionRepository api, Reaction reaction,
                                 RxAppCompatActivity provider) {
    this.api = api;
    this.reaction = reaction;
    this.provider = provider;
  }

  public static ReportDialog.ReportCallback create(ReactionRepository api, Reaction reaction, RxAppCompatActivity provider) {
    return new ReactionReportCallback(api, reaction, provider);
  }

  @Override public void submitReport(ApiMessage reason) {
    // Binding to DESTROY drops the result once the activity is destroyed, so no toast is shown on
    // a destroyed activity.
    this.api.reportReaction(this.reaction, reason)
            .subscribeOn(Schedulers.io())
            .compose(provider.bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ReactionReportSuccessAction.create(provider),
                    ReactionReportFailureAction.create(provider));
  }
}
