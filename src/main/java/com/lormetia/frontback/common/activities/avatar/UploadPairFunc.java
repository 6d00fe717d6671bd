/*
 * flatMap step that unpacks Pair(file, url) and calls the subclass uploadFile with both. Its
 * Observable supplies the item that take(1) keeps for displayAvatar.
 */
package com.lormetia.frontback.common.activities.avatar;

import java.io.File;

import rx.functions.Func1;

final class UploadPairFunc implements Func1 {
    private final AvatarPresenter presenter;

    private UploadPairFunc(AvatarPresenter presenter) {
        this.presenter = presenter;
    }

    public static Func1 create(AvatarPresenter presenter) {
        return new UploadPairFunc(presenter);
    }

    @Override
    public Object call(Object pairO) {
        final android.support.v4.util.Pair<File, String> pair = (android.support.v4.util.Pair<File, String>) pairO;
        return presenter.uploadFile(pair.first, pair.second);
    }
}
