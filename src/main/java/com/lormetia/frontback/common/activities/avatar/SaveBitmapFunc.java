/*
 * flatMap step that saves a circle-cropped avatar as PNG under getAvatarFileName. ResolveCacheFunc
 * checks that same name, so later launches reuse the file.
 */
package com.lormetia.frontback.common.activities.avatar;

import android.graphics.Bitmap;

import rx.functions.Func1;

final class SaveBitmapFunc implements Func1 {
    private final AvatarPresenter presenter;

    private SaveBitmapFunc(AvatarPresenter presenter) {
        this.presenter = presenter;
    }

    public static Func1 create(AvatarPresenter presenter) {
        return new SaveBitmapFunc(presenter);
    }

    @Override
    public Object call(Object cropped) {
        return presenter.fileStorage.saveAsPngNamed((Bitmap) cropped, presenter.getAvatarFileName());
    }
}
