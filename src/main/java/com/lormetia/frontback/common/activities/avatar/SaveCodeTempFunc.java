/*
 * flatMap step that writes the downloaded code bitmap to fileStorage as code_tmp.jpg. Every call
 * uses that same fixed name, and StartCropAction passes it as the second uri.
 */
package com.lormetia.frontback.common.activities.avatar;

import android.graphics.Bitmap;

import rx.functions.Func1;

final class SaveCodeTempFunc implements Func1 {
    private final AvatarPresenter presenter;

    private SaveCodeTempFunc(AvatarPresenter presenter) {
        this.presenter = presenter;
    }

    public static Func1 create(AvatarPresenter presenter) {
        return new SaveCodeTempFunc(presenter);
    }

    @Override
    public Object call(Object o) {
        return presenter.fileStorage.saveAsJpegNamed((Bitmap) o, "code_tmp.jpg");
    }
}
