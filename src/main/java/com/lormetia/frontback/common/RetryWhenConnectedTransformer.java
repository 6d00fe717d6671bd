/*
 * Transformer that, on a no-response error from the source, switches through RetryResumeFunction
 * to observables the supplier builds once the network is connected; other errors pass through.
 */
package com.lormetia.frontback.common;

import android.content.Context;

import rx.Observable;

final class RetryWhenConnectedTransformer<T> implements Observable.Transformer<T, T> {

    private final Context context;
    private final RxFormBindings.ObservableSupplier<T> supplier;

    private RetryWhenConnectedTransformer(
            Context context,
            RxFormBindings.ObservableSupplier<T> supplier) {

        this.context = context;
        this.supplier = supplier;
    }

    public static <T> Observable.Transformer<T, T> create(
            Context context,
            RxFormBindings.ObservableSupplier<T> supplier) {

        return new RetryWhenConnectedTransformer<>(context, supplier);
    }

    @Override
    public Observable<T> call(Observable<T> observable) {
        // Only the source's own error is handled here; errors from the observables the supplier
        // returns are not caught by this call.
        return observable
                .onErrorResumeNext(RetryResumeFunction.create(context, supplier));
    }
}
