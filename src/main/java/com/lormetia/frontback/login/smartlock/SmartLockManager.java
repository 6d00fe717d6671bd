/*
 * Owns one Google API client with the Credentials API and holds at most one Smart Lock flow at a
 * time. Each public request creates its flow, stopping any previous one, then starts it at once if
 * the client is connected or the device is a test device; otherwise it connects, and onConnected
 * starts the flow. Activity results come back through onActivityResult, keyed by the request codes
 * the flows use, and are forwarded to the current flow. disconnect stops the flow and closes the
 * client.
 */
package com.lormetia.frontback.login.smartlock;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.API.interactions.AuthRepository;
import com.lormetia.frontback.common.utils.DeviceUtils;
import com.lormetia.frontback.login.smartlock.flows.CredentialLoginFlow;
import com.lormetia.frontback.login.smartlock.flows.CredentialPickerFlow;
import com.lormetia.frontback.login.smartlock.flows.CredentialSaveFlow;
import com.lormetia.frontback.login.smartlock.flows.HintPickerFlow;
import com.lormetia.frontback.login.smartlock.flows.SmartLockFlow;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public class SmartLockManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private com.trello.rxlifecycle.components.support.RxAppCompatActivity activity;
    /**
     * The single current flow; replaced by setFlow and read by onConnected and onActivityResult.
     */
    private SmartLockFlow flow;
    private GoogleApiClient apiClient;
    /**
     * Needed only by the login flow; null when built with the one-argument constructor.
     */
    private AuthRepository loginService;

    public SmartLockManager(com.trello.rxlifecycle.components.support.RxAppCompatActivity activity, AuthRepository loginService) {
        this.activity = activity;
        this.loginService = loginService;

        apiClient = new GoogleApiClient.Builder(activity)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .addApi(Auth.CREDENTIALS_API)
            .build();
    }

    public SmartLockManager(com.trello.rxlifecycle.components.support.RxAppCompatActivity activity) {
        this(activity, null);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = true;
        // When no flow is held, for example after the manager was rebuilt, a flow of the matching
        // kind is created but not started, only to receive the result. For login this throws if
        // loginService is null. A rebuilt save flow gets no user or password, which its
        // handleResult does not read.
        switch (requestCode) {
            case 9996: // hint picker
                if (flow == null) {
                    startHintFlow();
                }
                break;
            case 9994: // save
                if (flow == null) {
                    startSaveFlow(null, null);
                }
                break;
            case 9995: // credential picker
                if (flow == null) {
                    startPickerFlow();
                }
                break;
            case 9993: // login
                if (flow == null) {
                    startLoginFlow(false);
                }
                break;
            default:
                handled = false;
                break;
        }
        // A flow is always set here, since each handled case creates one when none exists.
        if (handled) {
            flow.handleResult(resultCode, data);
        }
        return handled;
    }

    /**
     * credentialFirst true skips disabling auto sign-in before the credential request; throws
     * IllegalArgumentException without a loginService.
     */
    public void requestLogin(boolean credentialFirst) {
        startLoginFlow(credentialFirst);
        proceed();
    }

    /**
     * Neither value is checked until the flow starts, which throws IllegalStateException if the
     * user is null or the password is empty.
     */
    public void saveCredentials(String password, CurrentUser currentUser) {
        startSaveFlow(password, currentUser);
        proceed();
    }

    /**
     * Allows the user to choose an existing credential from their credential backing-store,
     * which is then removed from it.
     */
    public void retrieveCredentials() {
        startPickerFlow();
        proceed();
    }

    /**
     * Shows the hint picker so the user can choose an identifier.
     */
    public void requestHint() {
        startHintFlow();
        proceed();
    }

    private void startSaveFlow(String password, CurrentUser currentUser) {
        setFlow(new CredentialSaveFlow(activity, apiClient, currentUser, password));
    }

    private void startPickerFlow() {
        setFlow(new CredentialPickerFlow(activity, apiClient));
    }

    private void startHintFlow() {
        setFlow(new HintPickerFlow(activity, apiClient));
    }

    private void startLoginFlow(boolean credentialFirst) {
        if (loginService == null) {
            throw new IllegalArgumentException("LoginManager can not be null");
        }
        setFlow(new CredentialLoginFlow(activity, apiClient, loginService, credentialFirst));
    }

    /**
     * Stops the old flow first, so its pending requests are cancelled before the new flow replaces
     * it.
     */
    private void setFlow(SmartLockFlow newFlow) {
        releaseFlow();
        flow = newFlow;
    }

    private void proceed() {
        // On test devices the flows finish at once without touching the client, so no connection
        // is needed.
        if (apiClient.isConnected() || DeviceUtils.isTestDevice()) {
            flow.start();
        } else {
            // Client will connect and execute on the callback
            apiClient.connect();
        }
    }

    private void releaseFlow() {
        if (flow != null) {
            flow.stop();
        }
        flow = null;
    }

    /**
     * Starts whichever flow is current when the connection completes, covering requests made while
     * disconnected.
     */
    @Override public void onConnected(Bundle bundle) {
        if (flow != null) {
            flow.start();
        }
    }

    @Override public void onConnectionSuspended(int i) {

    }

    @Override public void onConnectionFailed(ConnectionResult connectionResult) {
        timber.log.Timber.e("Connection failed " + connectionResult.toString());
    }

    /**
     * The flow reference is kept, so a later activity result can still reach it.
     */
    public void disconnect() {
        if (flow != null) {
            flow.stop();
        }
        apiClient.disconnect();
    }

    /**
     * Attempt to resolve a non-successful Status from an asynchronous request.
     *
     * @param status      the non-successful Status to resolve.
     * @param requestCode the request code to use when starting an Activity for the status
     *                    resolution.
     * @return true if the resolution was started, false otherwise.
     */
    public static boolean resolveStatus(Activity activity, Status status, int requestCode) {
        // The outcome of a launched resolution arrives later in onActivityResult under
        // requestCode, which forwards it to the current flow.
        boolean result = true;

        if (status.hasResolution()) {
            try {
                status.startResolutionForResult(activity, requestCode);
            } catch (IntentSender.SendIntentException e) {
                timber.log.Timber.e("STATUS: Failed to send resolution.", e);
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }
}
