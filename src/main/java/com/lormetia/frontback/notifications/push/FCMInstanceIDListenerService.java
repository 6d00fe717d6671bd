package com.lormetia.frontback.notifications.push;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Runs when the FCM token changes and hands the new token to UpdateUserDeviceTokenService.
 */
public class FCMInstanceIDListenerService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        timber.log.Timber.d("Refreshed token");

        // Send the new Instance ID token to the backend.
        startService(new Intent(this, UpdateUserDeviceTokenService.class));
    }
}
