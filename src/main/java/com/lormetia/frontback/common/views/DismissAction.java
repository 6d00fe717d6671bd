/*
 * Runs when one subscriber to the loading dialog's Observable unsubscribes: it drops that
 * subscriber from the shared list and dismisses the dialog only when none remain, so overlapping
 * subscriptions share one visible dialog.
 */
package com.lormetia.frontback.common.views;

import rx.Subscriber;
import rx.functions.Action0;

final class DismissAction implements Action0 {
  private final LoadingDialogOnSubscribe owner;
  private final Subscriber subscriber;

  private DismissAction(final LoadingDialogOnSubscribe owner, final Subscriber subscriber) {
    this.owner = owner;
    this.subscriber = subscriber;
  }

  public static Action0 create(final LoadingDialogOnSubscribe owner,
                               final Subscriber subscriber) {
    return new DismissAction(owner, subscriber);
  }

  @Override
  public void call() {
    owner.subscribers.remove(subscriber);
    if (owner.subscribers.isEmpty()) {
      owner.loadingDialog.dismiss();
    }
  }
}
