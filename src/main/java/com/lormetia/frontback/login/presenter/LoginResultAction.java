/*
 * Handles the LoginResult emitted by LoginPresenter's login stream. It hides the loading dialog,
 * then picks one of three outcomes: a toast through onFailure, a dialog about an existing email,
 * or a successful login that may lead on to choosing a username.
 */
package com.lormetia.frontback.login.presenter;

import android.text.TextUtils;

import com.lormetia.frontback.API.LoginResult;
import com.lormetia.frontback.common.views.LoadingDialog;
import com.lormetia.frontback.login.ChangeUsernameActivity;
import com.lormetia.frontback.login.dialogs.ExistingEmailDialog;

import rx.functions.Action1;

final class LoginResultAction implements Action1 {
    private final LoginPresenter presenter;
    private final LoadingDialog dialog;

    private LoginResultAction(LoginPresenter presenter, LoadingDialog dialog) {
        this.presenter = presenter;
        this.dialog = dialog;
    }

    public static Action1 create(LoginPresenter presenter, LoadingDialog dialog) {
        return new LoginResultAction(presenter, dialog);
    }

    @Override
    public void call(Object o) {
        LoginResult result = (LoginResult) o;
        // Dismissed before branching so no outcome leaves the spinner above a toast, dialog or new
        // activity. DismissDialogAction may dismiss it again on termination.
        dialog.dismiss();
        if (result == null) {
            this.presenter.onFailure(result);
        } else if (!result.isSuccess()) {
            // A failure that carries an email for password reset gets ExistingEmailDialog instead
            // of a plain toast. An empty or null email falls through to onFailure.
            if (!TextUtils.isEmpty(result.getEmailResetPassword())) {
                ExistingEmailDialog.createDialog(this.presenter.activity, result.getErrorMessage(), result.getEmailResetPassword()).show();
            } else {
                this.presenter.onFailure(result);
            }
        } else {
            this.presenter.analytics.trackSocialLogin(result);
            this.presenter.callback.setFirstLogin(result.isFirstLogin());
            // A first login both tells the callback and opens ChangeUsernameActivity.
            if (result.isFirstLogin()) {
                ChangeUsernameActivity.start(this.presenter.activity);
            }
        }
    }
}
