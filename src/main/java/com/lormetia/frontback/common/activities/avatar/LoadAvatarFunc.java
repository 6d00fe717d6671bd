/*
 * flatMap function that ignores its input, the loading-dialog item, and switches to the uncropped
 * current-avatar download used for compositing.
 */
package com.lormetia.frontback.common.activities.avatar;

import rx.functions.Func1;

final class LoadAvatarFunc implements Func1 {
    private final AvatarPresenter presenter;

    private LoadAvatarFunc(AvatarPresenter presenter) {
        this.presenter = presenter;
    }

    public static Func1 create(AvatarPresenter presenter) {
        return new LoadAvatarFunc(presenter);
    }

    @Override
    public Object call(Object o) {
        return presenter.fetchAvatar(false);
    }
}
