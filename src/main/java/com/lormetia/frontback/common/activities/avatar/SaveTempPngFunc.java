/*
 * flatMap step that saves the composite avatar as PNG under a random UUID name. Each upload
 * therefore gets its own file name and never reuses an earlier composite file.
 */
package com.lormetia.frontback.common.activities.avatar;

import android.graphics.Bitmap;

import java.util.UUID;

import rx.functions.Func1;

final class SaveTempPngFunc implements Func1 {
    private final AvatarPresenter presenter;

    private SaveTempPngFunc(AvatarPresenter presenter) {
        this.presenter = presenter;
    }

    public static Func1 create(AvatarPresenter presenter) {
        return new SaveTempPngFunc(presenter);
    }

    @Override
    public Object call(Object composite) {
        return presenter.fileStorage.saveAsPngNamed((Bitmap) composite, UUID.randomUUID() + ".png");
    }
}
