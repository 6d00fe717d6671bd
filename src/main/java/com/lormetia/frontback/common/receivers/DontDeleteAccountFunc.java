/*
 * Flat-map step in `confirmDeleteAccount` that maps each emission of the loading dialog's
 * observable to a new `FrontbackService.dontDeleteAccount` request, ignoring the emitted value.
 * The preceding `observeOn` runs it on the io scheduler.
 */
package com.lormetia.frontback.common.receivers;

import com.lormetia.frontback.API.UserResponse;

import rx.Observable;
import rx.functions.Func1;

final class DontDeleteAccountFunc implements Func1<Object, Observable<UserResponse>> {
    private final AccountDialogReceiver receiver;

    private DontDeleteAccountFunc(AccountDialogReceiver receiver) {
        this.receiver = receiver;
    }

    public static Func1<Object, Observable<UserResponse>> create(AccountDialogReceiver receiver) {
        return new DontDeleteAccountFunc(receiver);
    }

    @Override
    public Observable<UserResponse> call(Object progressLoaded) {
        return receiver.frontbackService.dontDeleteAccount();
    }
}
