/*
 * Saves the signed-in user's username and password as a Smart Lock credential and reports success
 * to the activity's CredentialSaveListener. start builds the credential once, adding the medium
 * avatar URL as profile picture when present, and calls save. When the save needs user
 * confirmation, the resolution activity runs under request code 9994, and handleResult reports
 * whether it returned RESULT_OK. Test devices and failures that cannot be resolved report false.
 */
package com.lormetia.frontback.login.smartlock.flows;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.common.utils.DeviceUtils;
import com.lormetia.frontback.login.smartlock.SmartLockManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public class CredentialSaveFlow extends BaseSmartLockFlow<CredentialSaveFlow.CredentialSaveListener> {

    /**
     * Both are read only in start; handleResult works without them.
     */
    private CurrentUser currentUser;
    private String password;

    /**
     * Keeps start from saving more than once.
     */
    private boolean started = false;
    private PendingResult<Status> saveRequest;

    public CredentialSaveFlow(com.trello.rxlifecycle.components.support.RxAppCompatActivity activity, GoogleApiClient apiClient, CurrentUser currentUser, String password) {
        super(activity, apiClient);
        this.currentUser = currentUser;
        this.password = password;
    }

    @Override
    public void start() {
        if (DeviceUtils.isTestDevice()) {
            finish(false);
        } else {
            if (!started) {
                progress.show();
                // Create a new password credential
                if (currentUser == null || TextUtils.isEmpty(password)) {
                    throw new IllegalStateException("CurrentUser and Password can not be null");
                }
                // The username becomes the credential id.
                Credential.Builder credentialBuilder = new Credential.Builder(currentUser.getUsername()).setPassword(password);
                // Add profile path as picture url
                if (!TextUtils.isEmpty(currentUser.getMedium_avatar_url())) {
                    credentialBuilder.setProfilePictureUri(Uri.parse(currentUser.getMedium_avatar_url()));
                }
                Credential credential = credentialBuilder.build();
                // Kept so that stop can cancel the save.
                saveRequest = Auth.CredentialsApi.save(apiClient, credential);
                saveRequest.setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status result) {
                        Status status = result.getStatus();
                        if (status.isSuccess()) {
                            timber.log.Timber.d("SAVE: OK");
                            finish(true);
                        } else {
                            // A failure whose resolution launches waits for handleResult;
                            // otherwise false is reported now.
                            if (!SmartLockManager.resolveStatus(activity, status, 9994)) {
                                finish(false);
                            }
                        }
                    }
                });
            }
            started = true;
        }
    }

    final void finish(boolean result) {
        progress.dismiss();
        listener.onSaveResult(result);
    }

    @Override
    public void stop() {
        if (saveRequest != null) {
            saveRequest.cancel();
        }
    }

    @Override
    public void handleResult(int resultCode, Intent data) {
        // RESULT_OK from the confirmation activity counts as saved; any other code counts as not
        // saved.
        finish(resultCode == Activity.RESULT_OK);
    }

    /**
     * Receives true when the credential was saved directly or after confirmation, and false
     * otherwise.
     */
    public interface CredentialSaveListener {
        void onSaveResult(boolean result);
    }
}
