/*
 * Signs the user in with a stored Smart Lock credential and reports through the activity's
 * CredentialLoginListener. start may first disable auto sign-in, then requests a password
 * credential. A credential returned directly or through a resolution activity goes to
 * loginWithCredential, which logs in on an io thread and observes on the main thread. A rejected
 * credential is deleted from the store before the result is reported, while success and network
 * issues are reported as is. Cancellation, unavailable credentials and test devices report null,
 * so listeners must handle a null result.
 */
package com.lormetia.frontback.login.smartlock.flows;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.lormetia.frontback.API.LoginResult;
import com.lormetia.frontback.API.UserRequest;
import com.lormetia.frontback.API.interactions.AuthRepository;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.utils.DeviceUtils;
import com.lormetia.frontback.login.smartlock.SmartLockManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The authentication flow of the login type. It first retrieves a credential; if one is available,
 * a user login request with the credential is made to the server.
 */
public class CredentialLoginFlow extends BaseSmartLockFlow<CredentialLoginFlow.CredentialLoginListener> {

    /**
     * When true the credential request is made directly; when false auto sign-in is disabled
     * first.
     */
    private boolean credentialFirst;
    /**
     * Makes start issue its requests only once, however often it is called.
     */
    private boolean started = false;
    private AuthRepository loginService;

    /**
     * Pending requests are kept so that stop can cancel them.
     */
    private PendingResult<CredentialRequestResult> credentialRequest;
    private PendingResult<Status> disableAutoSignIn;
    private PendingResult<Status> saveRequest;

    public CredentialLoginFlow(com.trello.rxlifecycle.components.support.RxAppCompatActivity activity, GoogleApiClient apiClient, AuthRepository loginService, boolean credentialFirst) {
        super(activity, apiClient);
        this.loginService = loginService;
        this.credentialFirst = credentialFirst;
    }

    @Override
    public void start() {
        // Test devices skip Play Services and report null at once.
        if (DeviceUtils.isTestDevice()) {
            finish(null);
        } else {
            if (!started) {
                progress.show();
                if (credentialFirst) {
                    requestCredentials();
                } else {
                    disableAutoSignIn = Auth.CredentialsApi.disableAutoSignIn(apiClient);
                    // The status is ignored: credentials are requested whether or not disabling
                    // succeeded.
                    disableAutoSignIn.setResultCallback(new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status result) {
                            requestCredentials();
                        }
                    });
                }
            }
            started = true;
        }
    }

    final void requestCredentials() {
        progress.show();
        CredentialRequest request = new CredentialRequest.Builder()
            .setPasswordLoginSupported(true)
            .build();

        credentialRequest = Auth.CredentialsApi.request(apiClient, request);
        credentialRequest.setResultCallback(
            new ResultCallback<CredentialRequestResult>() {
                @Override
                public void onResult(CredentialRequestResult credentialRequestResult) {
                    Status status = credentialRequestResult.getStatus();
                    if (status.isSuccess()) {
                        Credential credential = credentialRequestResult.getCredential();
                        loginWithCredential(credential);
                    } else if (!(status.getStatusCode() == CommonStatusCodes.RESOLUTION_REQUIRED
                        && SmartLockManager.resolveStatus(activity, status, 9993))) {
                        finish(null);
                    }
                }
            }
        );
    }

    private void loginWithCredential(final Credential credential) {
        String password = credential.getPassword();
        String username = credential.getId();
        // A credential without a password or id cannot log in, so the listener gets a failed
        // result with a generic message instead of null.
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(username)) {
            timber.log.Timber.e("onCredentialRetrieved: Failed ");
            progress.hide();
            listener.onLoginResult(new LoginResult(false, activity.getString(R.string.
                    oops_something_went_wrong)));
        } else {
            final UserRequest request = new UserRequest(username, password, null, null);
            // The subscription is bound to the activity's DESTROY event rather than to stop, so
            // stop does not end a login in progress.
            loginService.login(activity, request, 0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(activity.bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY))
                    .subscribe(new Action1<LoginResult>() {
                        @Override
                        public void call(LoginResult result) {
                            // Only a rejection that is not a network issue leads to deleting the
                            // credential; the result is passed on unchanged either way.
                            if (result.isSuccess() || result.isNetworkIssue()) {
                                finish(result);
                            } else {
                                saveCredential(credential, result);
                            }
                        }
                    });
        }
    }

    // Removes the credential that failed to log in, then reports the login result
    private void saveCredential(final Credential credential, final LoginResult result) {
        saveRequest = Auth.CredentialsApi.delete(apiClient, credential);
        saveRequest.setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                finish(result);
            }
        });
    }

    /**
     * Dismisses progress and hands the result, which may be null, to the listener.
     */
    private void finish(LoginResult result) {
        progress.dismiss();
        listener.onLoginResult(result);
    }

    @Override
    public void stop() {
        // Each pending request is cancelled only if it was issued.
        if (credentialRequest != null) {
            credentialRequest.cancel();
        }
        if (disableAutoSignIn != null) {
            disableAutoSignIn.cancel();
        }
        if (saveRequest != null) {
            saveRequest.cancel();
        }
    }

    @Override
    public void handleResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // The resolved credential comes back in the Credential.EXTRA_KEY extra.
            Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
            loginWithCredential(credential);
        } else {
            // A cancelled or failed resolution reports null.
            finish(null);
        }
    }

    public interface CredentialLoginListener {
        void onLoginResult(LoginResult result);
    }
}
