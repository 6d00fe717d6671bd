/*
 * Success handler of the new-avatar chain. It hands the subclass uploadFile result to
 * displayAvatar unchanged, on the main thread.
 */
package com.lormetia.frontback.common.activities.avatar;

import rx.functions.Action1;

final class ShowAvatarAction implements Action1 {
    private final AvatarPresenter presenter;

    private ShowAvatarAction(AvatarPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(AvatarPresenter presenter) {
        return new ShowAvatarAction(presenter);
    }

    @Override
    public void call(Object o) {
        presenter.displayAvatar(o);
    }
}
