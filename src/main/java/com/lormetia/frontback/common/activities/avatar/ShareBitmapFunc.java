/*
 * flatMap step of shareCode that writes the loaded bitmap as JPEG to the image-cache file
 * share.jpg for the given context. The emitted file goes to ShareImageAction. Every share uses
 * that same fixed path.
 */
package com.lormetia.frontback.common.activities.avatar;

import android.content.Context;
import android.graphics.Bitmap;

import com.lormetia.frontback.common.utils.FileUtils;

import rx.functions.Func1;

final class ShareBitmapFunc implements Func1 {
    private final AvatarPresenter presenter;
    private final Context context;

    private ShareBitmapFunc(AvatarPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    public static Func1 create(AvatarPresenter presenter, Context context) {
        return new ShareBitmapFunc(presenter, context);
    }

    @Override
    public Object call(Object bitmap) {
        return presenter.fileStorage.saveAsJpeg((Bitmap) bitmap, FileUtils.getImageCacheFile(context, "share.jpg"));
    }
}
