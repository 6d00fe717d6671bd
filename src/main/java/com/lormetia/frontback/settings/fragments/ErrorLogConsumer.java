/*
 * Uses one shared, fieldless instance that create always returns; each error is cast to Throwable
 * and sent to SettingsFragment.onCacheSizeError without any fragment.
 */
package com.lormetia.frontback.settings.fragments;

import rx.functions.Action1;

final class ErrorLogConsumer implements Action1 {
    private static final ErrorLogConsumer instance = new ErrorLogConsumer();

    private ErrorLogConsumer() {
    }

    public static Action1 create() {
        return instance;
    }

    @Override
    public void call(Object throwable) {
        SettingsFragment.onCacheSizeError((Throwable) throwable);
    }
}
