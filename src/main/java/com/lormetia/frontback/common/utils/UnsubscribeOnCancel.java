/*
 * Cancel listener that unsubscribes the load subscription when the loading dialog is cancelled, so
 * the result and error callbacks no longer run.
 */
package com.lormetia.frontback.common.utils;

import android.content.DialogInterface;

import rx.Subscription;

final class UnsubscribeOnCancel implements DialogInterface.OnCancelListener {
    private final Subscription subscription;

    private UnsubscribeOnCancel(Subscription subscription) {
        this.subscription = subscription;
    }

    public static DialogInterface.OnCancelListener create(Subscription subscription) {
        return new UnsubscribeOnCancel(subscription);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        subscription.unsubscribe();
    }
}
