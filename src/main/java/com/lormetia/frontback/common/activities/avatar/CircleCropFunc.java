/*
 * Rx map function that passes each loaded bitmap to the presenter's cropCircle, which returns a
 * new circular copy and recycles the input.
 */
package com.lormetia.frontback.common.activities.avatar;

import android.graphics.Bitmap;

import rx.functions.Func1;

final class CircleCropFunc implements Func1 {
    private final AvatarPresenter presenter;

    private CircleCropFunc(AvatarPresenter presenter) {
        this.presenter = presenter;
    }

    public static Func1 create(AvatarPresenter presenter) {
        return new CircleCropFunc(presenter);
    }

    @Override
    public Object call(Object o) {
        return presenter.cropCircle((Bitmap) o);
    }
}
