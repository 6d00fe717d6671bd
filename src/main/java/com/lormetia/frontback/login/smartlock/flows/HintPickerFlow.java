/*
 * Opens the Play Services hint picker so the user can choose an email address, and returns the
 * chosen Credential, or null, to the activity's HintPickerListener. start launches the picker
 * intent once with request code 9996, and the selection arrives through handleResult, which
 * SmartLockManager routes here. The progress dialog stays up while the picker is open and is
 * dismissed by finish.
 */
package com.lormetia.frontback.login.smartlock.flows;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;

import com.lormetia.frontback.common.utils.DeviceUtils;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Similar to the picker flow but returns a credential that can be used as a suggestion or to
 * pre-populate fields.
 */
public class HintPickerFlow extends BaseSmartLockFlow<HintPickerFlow.HintPickerListener> {

    /**
     * Keeps start from opening the picker more than once.
     */
    private boolean hintShown = false;

    public HintPickerFlow(com.trello.rxlifecycle.components.support.RxAppCompatActivity activity, GoogleApiClient apiClient) {
        super(activity, apiClient);
    }

    @Override
    public void start() {
        if (DeviceUtils.isTestDevice()) {
            finish(null);
        } else {
            if (!hintShown) {
                progress.show();
                // Asks for email-address identifiers and a picker that has a cancel button.
                HintRequest request = new HintRequest.Builder()
                    .setHintPickerConfig(new CredentialPickerConfig.Builder()
                            .setShowCancelButton(true)
                            .build()
                    )
                    .setEmailAddressIdentifierSupported(true)
                    .build();

                PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(apiClient, request);
                try {
                    // Launched for a result, so the selection comes back to the activity under
                    // code 9996.
                    activity.startIntentSenderForResult(intent.getIntentSender(),
                            9996, null, 0, 0, 0);
                } catch (IntentSender.SendIntentException e) {
                    timber.log.Timber.e("Could not start hint picker Intent", e);
                    // Failing to launch ends the flow with no credential.
                    finish(null);
                }
            }
            hintShown = true;
        }
    }

    private void finish(Credential credential) {
        progress.dismiss();
        listener.onHintSelected(credential);
    }

    @Override
    public void stop() {
        // Nothing to do here
    }

    @Override
    public void handleResult(int resultCode, Intent data) {
        // Any result code other than RESULT_OK, such as a cancel, yields null.
        if (resultCode == Activity.RESULT_OK) {
            Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
            finish(credential);
        } else {
            finish(null);
        }
    }

    public interface HintPickerListener {
        void onHintSelected(Credential credential);
    }
}
