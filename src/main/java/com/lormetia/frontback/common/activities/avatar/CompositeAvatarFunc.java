/*
 * Rx map function that holds the newly picked bitmap and emits presenter.composeAvatar(newBitmap,
 * currentAvatar) for each current avatar. Both bitmaps are recycled, so each instance should see
 * only one item.
 */
package com.lormetia.frontback.common.activities.avatar;

import android.graphics.Bitmap;

import rx.functions.Func1;

final class CompositeAvatarFunc implements Func1 {
    private final AvatarPresenter presenter;
    private final Bitmap bitmap;

    private CompositeAvatarFunc(AvatarPresenter presenter, Bitmap bitmap) {
        this.presenter = presenter;
        this.bitmap = bitmap;
    }

    public static Func1 create(AvatarPresenter presenter, Bitmap bitmap) {
        return new CompositeAvatarFunc(presenter, bitmap);
    }

    @Override
    public Object call(Object currentAvatar) {
        return presenter.composeAvatar(bitmap, (Bitmap) currentAvatar);
    }
}
