/*
 * Ignores the connectivity event and returns supplier.create(), giving switchMap a fresh
 * observable each time a connected state arrives; the supplier is called anew per event, so each
 * event gets a newly built stream.
 */
package com.lormetia.frontback.common;

import rx.Observable;
import rx.functions.Func1;

final class SwitchToSupplierFunction<T> implements Func1<com.github.pwittchen.reactivenetwork.library.Connectivity, Observable<T>> {
    private final RxFormBindings.ObservableSupplier<T> supplier;

    private SwitchToSupplierFunction(RxFormBindings.ObservableSupplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> Func1<com.github.pwittchen.reactivenetwork.library.Connectivity, Observable<T>> create(
            RxFormBindings.ObservableSupplier<T> supplier) {
        return new SwitchToSupplierFunction<>(supplier);
    }

    @Override
    public Observable<T> call(com.github.pwittchen.reactivenetwork.library.Connectivity networkStateEvent) {
        return supplier.create();
    }
}
