/*
 * Crop launcher for the library choice that opens ImageCropperActivity for result code 99. It
 * passes only the cached avatar uri, null as the second uri, and 512 and false. The pair's second
 * element is never read, so its null value never reaches Uri.fromFile.
 */
package com.lormetia.frontback.common.activities.avatar;

import android.content.Intent;
import android.net.Uri;

import com.lormetia.frontback.capture.activities.ImageCropperActivity;

import java.io.File;

import rx.functions.Action1;

final class StartCropNoFileAction implements Action1 {
    private final AvatarPresenter presenter;

    private StartCropNoFileAction(AvatarPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(AvatarPresenter presenter) {
        return new StartCropNoFileAction(presenter);
    }

    @Override
    public void call(Object pairO) {
        final android.support.v4.util.Pair<File, File> filePair = (android.support.v4.util.Pair<File, File>) pairO;

        final Intent cropIntent = ImageCropperActivity.newIntentWithOverlay(presenter.fragment.getContext(), Uri.fromFile(filePair.first), null, 512, false);
        presenter.fragment.startActivityForResult(cropIntent, 99);
    }
}
