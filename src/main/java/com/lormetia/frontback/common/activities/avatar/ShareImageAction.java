package com.lormetia.frontback.common.activities.avatar;

import android.content.Context;
import android.content.Intent;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.utils.FileUtils;

import java.io.File;

import rx.functions.Action1;

final class ShareImageAction implements Action1 {
    private final AvatarPresenter presenter;
    private final Context context;

    private ShareImageAction(AvatarPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    public static Action1 create(AvatarPresenter presenter, Context context) {
        return new ShareImageAction(presenter, context);
    }

    /**
     * Sends the saved file as an ACTION_SEND stream inside a chooser titled with R.string.share.
     * The stream uri comes from FileUtils.getFileUri, not from the raw path.
     */
    @Override
    public void call(Object o) {
        final File file = (File) o;
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileUtils.getFileUri(context, file));
        shareIntent.setType("image/png");
        presenter.fragment.startActivity(Intent.createChooser(shareIntent, presenter.fragment.getString(R.string.share)));
    }
}
