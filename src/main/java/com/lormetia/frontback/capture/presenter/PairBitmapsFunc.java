/*
 * The combining function that combineAndCropPair gives to combineLatest, packing the top and
 * bottom bitmaps into one support Pair; it keeps no state, so one instance is shared.
 */
package com.lormetia.frontback.capture.presenter;

import android.graphics.Bitmap;

import rx.functions.Func2;

final class PairBitmapsFunc implements Func2 {

    private static final PairBitmapsFunc instance = new PairBitmapsFunc();

    private PairBitmapsFunc() {
    }

    public static Func2 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object top, Object bottom) {
        return new android.support.v4.util.Pair<>((Bitmap) top, (Bitmap) bottom);
    }
}
