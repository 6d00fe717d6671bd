// Stand-in for the old Google+ PlusClient: signs in nobody. connect() reports SIGN_IN_REQUIRED (no resolution) unless a test set an account with setTestAccount.
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.model.people.Person;

public class PlusClient implements GooglePlayServicesClient {
    public interface OnAccessRevokedListener { void onAccessRevoked(ConnectionResult status); }

    private static volatile String testAccountName;
    private static volatile Person testPerson;

    private final ConnectionCallbacks callbacks;
    private final OnConnectionFailedListener failed;
    private boolean connected;

    /** For tests only: the Google account the client connects as (null clears it). */
    public static void setTestAccount(String accountName, Person person) {
        testAccountName = accountName;
        testPerson = person;
    }

    private PlusClient(Builder b) {
        callbacks = b.callbacks;
        failed = b.failed;
    }

    @Override
    public void connect() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                if (testAccountName != null) {
                    connected = true;
                    if (callbacks != null) callbacks.onConnected(null);
                } else if (failed != null) {
                    failed.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
                }
            }
        });
    }

    @Override public void disconnect() { connected = false; }
    @Override public boolean isConnected() { return connected; }

    public String getAccountName() { return connected ? testAccountName : null; }
    public Person getCurrentPerson() { return connected ? testPerson : null; }

    public void clearDefaultAccount() {}

    public void revokeAccessAndDisconnect(OnAccessRevokedListener listener) {
        connected = false;
        if (listener != null) listener.onAccessRevoked(new ConnectionResult(ConnectionResult.SUCCESS));
    }

    public static class Builder {
        private final ConnectionCallbacks callbacks;
        private final OnConnectionFailedListener failed;

        public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failed) {
            this.callbacks = callbacks;
            this.failed = failed;
        }

        public Builder setActions(String... actions) { return this; }
        public Builder setScopes(String... scopes) { return this; }
        public PlusClient build() { return new PlusClient(this); }
    }
}
