package com.lormetia.frontback.common.dialogs;

import com.lormetia.frontback.API.ApiMessage;
import com.lormetia.frontback.API.interactions.ReactionRepository;
import com.lormetia.frontback.common.database.entities.Reaction;
import com.i.a.b.a.a_2;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sends a reaction report and shows a toast with the outcome. It mirrors PostReportCallback but
 * uses ReactionRepository.
 */
final class ReactionReportCallback implements ReportDialog.ReportCallback {

  private final ReactionRepository api;

  private final Reaction reaction;

  private final a_2 provider;

  private ReactionReportCallback(ReactionRepository api, Reaction reaction,
                                 a_2 provider) {
    this.api = api;
    this.reaction = reaction;
    this.provider = provider;
  }

  public static ReportDialog.ReportCallback create(ReactionRepository api, Reaction reaction, a_2 provider) {
    return new ReactionReportCallback(api, reaction, provider);
  }

  @Override public void submitReport(ApiMessage reason) {
    // The request is subscribed on the io scheduler and delivered on the main thread, because both
    // result actions touch the UI through provider.
    this.api.reportReaction(this.reaction, reason)
            .subscribeOn(Schedulers.io())
            .compose(provider.a(com.i.a.a.a_2.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ReactionReportSuccessAction.create(provider),
                    ReactionReportFailureAction.create(provider));
  }
}
