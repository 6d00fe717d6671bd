/*
 * Error handler for the share chain: it casts the throwable and hands it to presenter.showError,
 * which reports it and may show a snackbar.
 */
package com.lormetia.frontback.common.activities.avatar;

import rx.functions.Action1;

final class ErrorLogAction implements Action1 {
    private final AvatarPresenter presenter;

    private ErrorLogAction(AvatarPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(AvatarPresenter presenter) {
        return new ErrorLogAction(presenter);
    }

    @Override
    public void call(Object throwable) {
        presenter.showError((Throwable) throwable);
    }
}
