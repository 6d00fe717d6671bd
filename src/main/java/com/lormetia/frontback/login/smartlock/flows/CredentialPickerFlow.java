/*
 * Shows the Smart Lock credential picker and deletes whichever credential the user picks,
 * reporting true to the activity's CredentialPickerListener only when the deletion succeeds. start
 * issues one credential request with a picker config. A direct result, or one returned through a
 * resolution activity under request code 9995, goes to saveCredential, which performs the delete.
 * Every other outcome, including test devices, cancellation and a failed delete, reports false.
 */
package com.lormetia.frontback.login.smartlock.flows;

import android.app.Activity;
import android.content.Intent;

import com.lormetia.frontback.common.utils.DeviceUtils;
import com.lormetia.frontback.login.smartlock.SmartLockManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

/**
 * Lets the user choose a stored credential, which is then removed from the store.
 * <p/>
 * The callback will always return true or false.
 */
public class CredentialPickerFlow extends BaseSmartLockFlow<CredentialPickerFlow.CredentialPickerListener> {

    /**
     * Keeps start from issuing the request more than once.
     */
    private boolean pickerShown = false;

    private PendingResult<CredentialRequestResult> credentialRequest;
    private PendingResult<Status> saveRequest;

    public CredentialPickerFlow(com.trello.rxlifecycle.components.support.RxAppCompatActivity activity, GoogleApiClient apiClient) {
        super(activity, apiClient);
    }

    @Override
    public void start() {
        if (DeviceUtils.isTestDevice()) {
            finish(false);
        } else {
            if (!pickerShown) {
                progress.show();
                CredentialPickerConfig pickerConfig = new CredentialPickerConfig.Builder()
                    .setPrompt(1)
                    .build();
                CredentialRequest request = new CredentialRequest.Builder()
                    .setCredentialPickerConfig(pickerConfig)
                    .setPasswordLoginSupported(true)
                    .build();
                // Kept so that stop can cancel it.
                credentialRequest = Auth.CredentialsApi.request(apiClient, request);
                credentialRequest.setResultCallback(new ResultCallback<CredentialRequestResult>() {
                    @Override
                    public void onResult(CredentialRequestResult result) {
                        Status status = result.getStatus();
                        if (status.isSuccess()) {
                            Credential credential = result.getCredential();
                            saveCredential(credential);
                        } else if (!(status.getStatusCode() == CommonStatusCodes.RESOLUTION_REQUIRED
                            && SmartLockManager.resolveStatus(activity, status, 9995))) {
                            finish(false);
                        }
                    }
                });
            }
            pickerShown = true;
        }
    }

    /**
     * Single exit for every outcome: dismisses progress and reports the boolean.
     */
    private void finish(boolean result) {
        progress.dismiss();
        listener.onPickerResult(result);
    }

    @Override
    public void stop() {
        // Cancels the picker request and the delete, whichever were issued.
        if (credentialRequest != null) {
            credentialRequest.cancel();
        }
        if (saveRequest != null) {
            saveRequest.cancel();
        }
    }

    @Override
    public void handleResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // The chosen credential comes from the Credential.EXTRA_KEY extra of the resolution
            // result.
            Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
            saveCredential(credential);
        } else {
            finish(false);
        }
    }

    // Removes the chosen credential from the store
    private void saveCredential(Credential credential) {
        // Shown here as well, because this is also reached from handleResult after the resolution
        // activity returns.
        progress.show();
        saveRequest = Auth.CredentialsApi.delete(apiClient, credential);
        saveRequest.setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status result) {
                Status status = result.getStatus();
                // Only a successful delete reports true; any failure status reports false.
                if (status.isSuccess()) {
                    finish(true);
                } else {
                    finish(false);
                }
            }
        });
    }

    /**
     * Receives true when the picked credential was deleted, and false otherwise.
     */
    public interface CredentialPickerListener {
        void onPickerResult(boolean result);
    }
}
