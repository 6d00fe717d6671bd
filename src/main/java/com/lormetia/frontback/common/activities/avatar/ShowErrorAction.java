/*
 * Error handler of the new-avatar chain: a failure in fetching, compositing, saving or uploading
 * reaches presenter.showError here.
 */
package com.lormetia.frontback.common.activities.avatar;

import rx.functions.Action1;

final class ShowErrorAction implements Action1 {
    private final AvatarPresenter presenter;

    private ShowErrorAction(AvatarPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(AvatarPresenter presenter) {
        return new ShowErrorAction(presenter);
    }

    @Override
    public void call(Object throwable) {
        presenter.showError((Throwable) throwable);
    }
}
