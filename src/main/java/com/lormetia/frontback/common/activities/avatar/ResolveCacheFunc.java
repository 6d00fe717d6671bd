/*
 * flatMap step that yields the file holding the circle-cropped current avatar. It is either the
 * stored file named by getAvatarFileName, or a newly downloaded and circle-cropped avatar saved
 * under that name. It runs on the io scheduler inside uploadAndSubscribe.
 */
package com.lormetia.frontback.common.activities.avatar;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

final class ResolveCacheFunc implements Func1 {
    private final AvatarPresenter presenter;

    private ResolveCacheFunc(AvatarPresenter presenter) {
        this.presenter = presenter;
    }

    public static Func1 create(AvatarPresenter presenter) {
        return new ResolveCacheFunc(presenter);
    }

    @Override
    public Object call(Object o) {
        final File cachedCurrentAvatar = presenter.fileStorage.getNewImageFile(presenter.getAvatarFileName());
        // reuse the stored avatar unless it is missing or empty
        if (cachedCurrentAvatar.exists() && cachedCurrentAvatar.length() != 0) {
            return Observable.just(cachedCurrentAvatar);
        } else {
            return presenter.fetchAvatar(true)
                    .flatMap(SaveBitmapFunc.create(presenter));
        }
    }
}
