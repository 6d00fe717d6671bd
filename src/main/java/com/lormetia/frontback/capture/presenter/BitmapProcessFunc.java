/*
 * An RxJava one-argument function that casts each incoming value to a Bitmap and returns whatever
 * the presenter's processBitmap gives back for it; instances come only from create.
 */
package com.lormetia.frontback.capture.presenter;

import android.graphics.Bitmap;

import rx.functions.Func1;

final class BitmapProcessFunc implements Func1 {

    private final CapturePresenter presenter;

    private BitmapProcessFunc(CapturePresenter presenter) {
        this.presenter = presenter;
    }

    public static Func1 create(CapturePresenter presenter) {
        return new BitmapProcessFunc(presenter);
    }

    @Override
    public Object call(Object o) {
        return presenter.processBitmap((Bitmap) o);
    }
}
