/*
 * Camera launcher that opens CaptureImageActivity for result code 99. It passes the file uri of
 * the cached circle avatar and the subclass front-camera flag. The pair's second file is not used,
 * and onPickResult later decodes the returned image.
 */
package com.lormetia.frontback.common.activities.avatar;

import android.content.Intent;
import android.net.Uri;

import com.lormetia.frontback.reactions.CaptureImageActivity;

import java.io.File;

import rx.functions.Action1;

final class StartCaptureAction implements Action1 {
    private final AvatarPresenter presenter;

    private StartCaptureAction(AvatarPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(AvatarPresenter presenter) {
        return new StartCaptureAction(presenter);
    }

    @Override
    public void call(Object pairO) {
        final android.support.v4.util.Pair<File, File> filePair = (android.support.v4.util.Pair<File, File>) pairO;

        final Intent captureIntent = CaptureImageActivity.newIntent(presenter.fragment.getContext(), Uri.fromFile(filePair.first), presenter.isFrontCamera());
        presenter.fragment.startActivityForResult(captureIntent, 99);
    }
}
