/*
 * flatMap step that uploads the saved composite PNG under frontcodes through the S3 uploader. It
 * pairs each emitted URL with the same file, giving Pair(file, url) for UploadPairFunc.
 */
package com.lormetia.frontback.common.activities.avatar;

import java.io.File;

import rx.functions.Func1;

final class UploadFileFunc implements Func1 {
    private final AvatarPresenter presenter;

    private UploadFileFunc(AvatarPresenter presenter) {
        this.presenter = presenter;
    }

    public static Func1 create(AvatarPresenter presenter) {
        return new UploadFileFunc(presenter);
    }

    @Override
    public Object call(Object newAvatarFileO) {
        final File newAvatarFile = (File) newAvatarFileO;
        return presenter.uploadService.uploadFileAsync("frontcodes", newAvatarFile)
                .map(PairWithFileFunc.create(newAvatarFile));
    }
}
