/*
 * Crop launcher for a chosen code image that opens ImageCropperActivity for result code 99. It
 * passes the cached avatar uri first, the code_tmp.jpg uri second, and the constants 512 and
 * false. onPickResult then decodes and composites the result.
 */
package com.lormetia.frontback.common.activities.avatar;

import android.content.Intent;
import android.net.Uri;

import com.lormetia.frontback.capture.activities.ImageCropperActivity;

import java.io.File;

import rx.functions.Action1;

final class StartCropAction implements Action1 {
    private final AvatarPresenter presenter;

    private StartCropAction(AvatarPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(AvatarPresenter presenter) {
        return new StartCropAction(presenter);
    }

    @Override
    public void call(Object pairO) {
        final android.support.v4.util.Pair<File, File> filePair = (android.support.v4.util.Pair<File, File>) pairO;

        final Intent cropIntent = ImageCropperActivity.newIntentWithOverlay(presenter.fragment.getContext(), Uri.fromFile(filePair.first), Uri.fromFile(filePair.second), 512, false);
        presenter.fragment.startActivityForResult(cropIntent, 99);
    }
}
