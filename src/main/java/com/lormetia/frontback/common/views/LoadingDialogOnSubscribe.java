/*
 * Shows the dialog on the first subscription, hands the dialog to each subscriber without ever
 * completing, and records the subscriber so that unsubscribing, through DismissAction, hides the
 * dialog once the last subscriber leaves.
 */
package com.lormetia.frontback.common.views;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

class LoadingDialogOnSubscribe implements Observable.OnSubscribe<LoadingDialog> {
  final LoadingDialog loadingDialog;
  final List<Subscriber<? super LoadingDialog>> subscribers;

  LoadingDialogOnSubscribe(final LoadingDialog loadingDialog) {
    this.loadingDialog = loadingDialog;
    this.subscribers = new ArrayList<>();
  }

  @Override
  public void call(final Subscriber<? super LoadingDialog> subscriber) {
    if (!loadingDialog.isShowing()) {
      loadingDialog.show();
    }
    subscribers.add(subscriber);
    subscriber.onNext(loadingDialog);
    subscriber.add(Subscriptions.create(DismissAction.create(this, subscriber)));
  }
}
