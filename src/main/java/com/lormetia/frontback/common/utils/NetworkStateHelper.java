/*
 * Answers network questions from the ConnectivityManager's active network, read afresh on every
 * call.
 */
package com.lormetia.frontback.common.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStateHelper {

    private final ConnectivityManager connectivityManager;

    public NetworkStateHelper(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    public boolean isRoaming() {
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // With no active network this reports roaming, the opposite default to isConnected.
        return activeNetwork == null || activeNetwork.isRoaming();
    }

    public boolean isConnected() {
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as connected.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
