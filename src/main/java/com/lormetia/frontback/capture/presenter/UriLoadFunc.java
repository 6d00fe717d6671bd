/*
 * An RxJava one-argument function that casts each incoming value to a Uri and returns whatever the
 * presenter's loadUri gives back for it; instances come only from create.
 */
package com.lormetia.frontback.capture.presenter;

import android.net.Uri;

import rx.functions.Func1;

final class UriLoadFunc implements Func1 {

    private final CapturePresenter presenter;

    private UriLoadFunc(CapturePresenter presenter) {
        this.presenter = presenter;
    }

    public static Func1 create(CapturePresenter presenter) {
        return new UriLoadFunc(presenter);
    }

    @Override
    public Object call(Object o) {
        return presenter.loadUri((Uri) o);
    }
}
