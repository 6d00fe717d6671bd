/*
 * Error handler for onErrorResumeNext that turns a no-response failure into a wait for
 * connectivity. Once the network reports CONNECTED after a 500 ms quiet period, it subscribes to a
 * fresh observable from the supplier; any other error is rethrown.
 */
package com.lormetia.frontback.common;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.exceptions.Exceptions;
import rx.functions.Func1;

final class RetryResumeFunction<T> implements Func1<Throwable, Observable<T>> {

    private final Context context;
    private final RxFormBindings.ObservableSupplier<T> supplier;

    private RetryResumeFunction(Context context, RxFormBindings.ObservableSupplier<T> supplier) {
        this.context = context;
        this.supplier = supplier;
    }

    public static <T> Func1<Throwable, Observable<T>> create(
            Context context,
            RxFormBindings.ObservableSupplier<T> supplier) {

        return new RetryResumeFunction<>(context, supplier);
    }

    @Override
    public Observable<T> call(Throwable throwable) {
        // Errors without a response wait for the network to be connected, then resubscribe.
        if (RxFormBindings.isNoResponseError(throwable)) {
            // switchMap drops the previous supplied observable on each later connected event, so
            // if the network goes down and comes back a new create() replaces the old one. The
            // debounce collapses quick flips: DISCONNECTED then CONNECTED within 200 ms yields
            // only CONNECTED.
            return com.github.pwittchen.reactivenetwork.library.ReactiveNetwork
                    .observeNetworkConnectivity(context)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .filter(IsConnectedFunction.getInstance())
                    .switchMap(SwitchToSupplierFunction.create(supplier));
        }

        // Exceptions.propagate rethrows runtime exceptions and errors unchanged and wraps checked
        // ones in a RuntimeException, so the resume function fails instead of supplying a
        // fallback.
        throw Exceptions.propagate(throwable);
    }
}
