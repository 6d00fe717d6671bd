/*
 * Error handler for uploadAndSubscribe chains: it casts the throwable and passes it to
 * presenter.showError for reporting and the snackbar.
 */
package com.lormetia.frontback.common.activities.avatar;

import rx.functions.Action1;

final class ReportErrorAction implements Action1 {
    private final AvatarPresenter presenter;

    private ReportErrorAction(AvatarPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(AvatarPresenter presenter) {
        return new ReportErrorAction(presenter);
    }

    @Override
    public void call(Object throwable) {
        presenter.showError((Throwable) throwable);
    }
}
