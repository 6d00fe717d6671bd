// Stand-in for Play services' GoogleApiClient: connecting succeeds at once (on the main thread); the APIs added are the stand-ins in this tree.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        int CAUSE_SERVICE_DISCONNECTED = 1;
        void onConnected(Bundle connectionHint);
        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context context;
    private final Set<Api<?>> apis;
    private final List<ConnectionCallbacks> callbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean connected, connecting;

    private GoogleApiClient(Builder b) {
        context = b.context;
        apis = b.apis;
        callbacks = b.callbacks;
        failedListeners = b.failedListeners;
    }

    public Context getContext() { return context; }
    public boolean isConnected() { return connected; }

    public void connect() {
        if (connected || connecting) return;
        connecting = true;
        // Connecting always succeeds on a later main-looper turn; the failure listeners are stored
        // but never called, unlike Play services, which reports connection errors to them.
        main.post(new Runnable() {
            @Override public void run() {
                if (!connecting) return;
                connecting = false;
                connected = true;
                for (ConnectionCallbacks c : new ArrayList<>(callbacks)) c.onConnected(null);
            }
        });
    }

    public void disconnect() {
        connecting = false;
        connected = false;
    }

    public static final class Builder {
        private final Context context;
        private final Set<Api<?>> apis = new HashSet<>();
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();
        private FragmentActivity autoManageActivity;

        public Builder(Context context) { this.context = context; }

        public Builder addApi(Api<?> api) { apis.add(api); return this; }
        /**
         * The options are dropped.
         */
        public <O> Builder addApi(Api<O> api, O options) { apis.add(api); return this; }
        public Builder addConnectionCallbacks(ConnectionCallbacks c) { callbacks.add(c); return this; }
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener l) { failedListeners.add(l); return this; }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener l) {
            autoManageActivity = activity;
            if (l != null) failedListeners.add(l);
            return this;
        }

        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient(this);
            // Auto-manage only connects once here, while Play services also ties connect and
            // disconnect to the activity's start and stop.
            if (autoManageActivity != null) client.connect();
            return client;
        }
    }
}
