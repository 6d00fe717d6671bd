/*
 * Screen for changing the account password. A confirm-button click passes through form validation,
 * becomes a PasswordChangeRequest and is sent through the service. The response stream is cached
 * and kept in pendingRequest, so a configuration change retains it and the new instance
 * resubscribes in onCreate. Failures become error responses that showResult toasts. On success the
 * new password is handed to SmartLockManager to save, and onSaveResult then closes the screen.
 */
package com.lormetia.frontback.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import com.lormetia.frontback.API.ApiError;
import com.lormetia.frontback.API.PasswordChangeRequest;
import com.lormetia.frontback.API.PasswordResponse;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.activities.ToolbarActivity;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.views.LoadingDialog;
import com.lormetia.frontback.login.smartlock.SmartLockManager;
import com.lormetia.frontback.login.smartlock.flows.CredentialSaveFlow;
import com.lormetia.frontback.error.RetrofitError;
import com.google.firebase.perf.metrics.AppStartTrace;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangePasswordActivity extends ToolbarActivity implements CredentialSaveFlow.CredentialSaveListener {

    @BindView(R.id.new_text)
    protected EditText password;
    @BindView(R.id.confirm_text)
    protected EditText confirm;
    @BindView(R.id.old_text)
    protected EditText old;
    @BindView(R.id.confirm_button)
    protected Button confirmButton;
    FrontbackService service;
    CurrentUserManager sessionManager;
    SmartLockManager loginHelper;
    @BindView(R.id.old_til)
    TextInputLayout old_til;
    @BindView(R.id.confirm_til)
    TextInputLayout confirm_til;
    @BindView(R.id.new_til)
    TextInputLayout password_til;
    /**
     * Cached response stream of the request in flight, or null when there is none. It is set on
     * subscribe, cleared by showResult, and handed to the next instance by
     * onRetainCustomNonConfigurationInstance.
     */
    Observable<PasswordResponse> pendingRequest;
    LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.lormetia.frontback.settings.ChangePasswordActivity");
        super.onCreate(savedInstanceState);
        Injector.getStreamComponent().inject(this);
        setContentView(R.layout.activity_change_password);
        progressDialog = new LoadingDialog(this);

        // The filter drops clicks on an invalid form, and running it also shows the field errors.
        // For valid clicks, the new, confirmation and old password text is read at click time and
        // placed into the request.
        com.jakewharton.rxbinding.view.RxView.clicks(confirmButton)
                .filter(v -> validateForm())
                .map(v -> new PasswordChangeRequest(password.getText().toString(), confirm.getText().toString(),
                        old.getText().toString()))
                .compose(bindToLifecycle())
                .subscribe(this::submitPasswordChange);

        loginHelper = new SmartLockManager(this);
        // This is non-null only when a previous instance retained an unfinished request.
        // Resubscribing shows the dialog again and, because the stream is cached, delivers the
        // result without a second network call.
        Observable<PasswordResponse> request = (Observable<PasswordResponse>) getLastCustomNonConfigurationInstance();
        if (request != null) {
            subscribeToRequest(request);
        }
    }


    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        if (pendingRequest != null) {
            return pendingRequest;
        }
        return super.onRetainCustomNonConfigurationInstance();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SmartLockManager gets the first look at the result, and the base class handles it only
        // when the helper reports that it did not.
        if (!loginHelper.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Injector.clearStreamComponent();
    }

    /**
     * Validate form fields and check if passwords match.
     */
    final Boolean validateForm() {
        // The non-short-circuit & runs all three checks, so every field shows its own error at
        // once, whereas && would stop at the first bad field. For example, a 3-character old
        // password with valid new and confirmation passwords still marks old_til while clearing
        // the other two.
        Boolean isFormValid = validateField(old, old_til) & validateField(password, password_til) & validateField(confirm, confirm_til);
        if (isFormValid) {
            // The match is checked only after every length check passes, so a mismatch message
            // never replaces a length error on the confirm field.
            Boolean passwordsMatch = password.getText().toString().equals(confirm.getText().toString());
            if (!passwordsMatch) {
                confirm_til.setError(getString(R.string.settings_new_password_not_matching_message));
                isFormValid = false;
            } else {
                confirm_til.setError(null);
                confirm_til.setErrorEnabled(false);
            }
        }
        return isFormValid;
    }

    private Boolean validateField(EditText text, TextInputLayout til) {
        Boolean isValid;
        // A field fails when it is empty or shorter than 6 characters: "12345" is rejected and
        // "123456" passes.
        if (TextUtils.isEmpty(text.getText().toString()) || text.getText().length() < 6) {
            til.setError(getString(R.string.password_invalid_less_than_6_characters_error_message));
            isValid = false;
        } else {
            til.setError(null);
            til.setErrorEnabled(false);
            isValid = true;
        }
        return isValid;
    }

    private void submitPasswordChange(PasswordChangeRequest request) {
        // onErrorReturn turns any failure into an error response, so showResult, the only
        // subscriber callback, gets a value instead of an error. cache lets later subscriptions
        // share this single call and replay its result rather than sending the request again.
        Observable<PasswordResponse> response = service.updatePassword(request)
                // keep the new password so it can be saved to Smart Lock afterwards
                .doOnNext(result -> result.setPassword(request.getUser().getPassword()))
                .onErrorReturn(this::mapError)
                .cache();

        subscribeToRequest(response);
    }

    private void subscribeToRequest(Observable<PasswordResponse> request) {
        // The stream is stored before subscribing, so a configuration change during the call can
        // retain it.
        pendingRequest = request;
        // The dialog hooks sit before observeOn and can run off the main thread, which is why
        // the dialog calls go through runOnUiThread.
        pendingRequest.subscribeOn(Schedulers.io())
                .doOnSubscribe(() -> runOnUiThread(progressDialog::show))
                .doOnUnsubscribe(() -> runOnUiThread(progressDialog::dismiss))
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showResult);
    }

    final PasswordResponse mapError(Throwable e) {
        String message;
        if (e instanceof RetrofitError) {
            RetrofitError exception = (RetrofitError) e;
            ApiError apiError = exception.getErrorBodyAs(ApiError.class);
            // Network failures show the no-connection label; other API failures show
            // the message from the server's error body, or the generic one without a body.
            message = exception.getKind() == RetrofitError.ErrorKind.NETWORK
                    ? getString(R.string.banner_no_connection_label)
                    : apiError != null ? apiError.getMessage() : getString(R.string.oops_something_went_wrong);
        } else {
            // Any other exception shows its own message, which may be null.
            message = e.getMessage();
        }
        return new PasswordResponse(true, message);
    }

    final void showResult(PasswordResponse result) {
        // pendingRequest is cleared first, so a later configuration change retains nothing and no
        // new instance redelivers this result.
        pendingRequest = null;
        if (result.error) {
            Toast.makeText(this, result.errorMessage, Toast.LENGTH_SHORT).show();
        } else {
            // This uses the password copied into the response in submitPasswordChange, and the
            // save outcome arrives in onSaveResult.
            loginHelper.saveCredentials(result.getPassword(), sessionManager.getCurrentUser());
        }
    }

    /**
     * These Void-argument methods mirror the click-stream steps: validation, building the request
     * from the fields, and submission.
     */
    final Boolean validateForm(Void click) {
        return validateForm();
    }

    final PasswordChangeRequest submitForm(Void click) {
        return new PasswordChangeRequest(password.getText().toString(), confirm.getText().toString(),
                old.getText().toString());
    }

    final void handlePasswordRequest(PasswordChangeRequest request) {
        submitPasswordChange(request);
    }

    /**
     * Keeps the new password so it can be saved to Smart Lock afterwards.
     */
    static void handlePasswordResponse(PasswordChangeRequest request, PasswordResponse result) {
        result.setPassword(request.getUser().getPassword());
    }

    final void startChangePassword() {
        // Dialog changes are posted to the UI thread, so these methods may be called from a
        // background scheduler.
        runOnUiThread(progressDialog::show);
    }

    final void finishChangePassword() {
        runOnUiThread(progressDialog::dismiss);
    }

    @Override
    public void onSaveResult(boolean save) {
        // Closes the screen whether or not the credential was saved.
        finish();
    }

    @Override
    protected void onResume() {
        // Records lifecycle times for the Firebase performance start trace, keyed by this class's
        // name, before the base class runs.
        AppStartTrace.setLauncherActivityOnResumeTime("com.lormetia.frontback.settings.ChangePasswordActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.lormetia.frontback.settings.ChangePasswordActivity");
        super.onStart();
    }
}
