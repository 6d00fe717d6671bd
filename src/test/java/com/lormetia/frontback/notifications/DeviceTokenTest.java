/*
 * Checks that a refreshed Firebase push token reaches the server for the signed-in user. The
 * refresh callback only starts UpdateUserDeviceTokenService, so the test takes that started
 * Intent, runs the service on it by hand and waits for the upload. Each step runs in order and
 * synchronously.
 */
package com.lormetia.frontback.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.notifications.push.FCMInstanceIDListenerService;
import com.lormetia.frontback.notifications.push.UpdateUserDeviceTokenService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A refreshed push token goes to the server through UpdateUserDeviceTokenService. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTokenTest {
    @Rule
    public final Backend backend = new Backend();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Resets the static test token so later tests start without it.
        FirebaseInstanceId.setTestToken(null);
    }

    @Test
    public void aRefreshedTokenIsUploaded() throws Exception {
        JsonObject alice = Backend.register("alice");
        Backend.signIn(alice);
        // This is the token that the refresh hands to the upload.
        FirebaseInstanceId.setTestToken("fcm-token-123");

        // Firebase calls onTokenRefresh; the listener starts the upload service.
        Robolectric.setupService(FCMInstanceIDListenerService.class).onTokenRefresh();
        // Robolectric keeps started services in a queue instead of running them, so the listener's
        // Intent is taken from there.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(UpdateUserDeviceTokenService.class.getName(), started.getComponent().getClassName());
        // handleIntent runs the upload on the test thread.
        Robolectric.buildIntentService(UpdateUserDeviceTokenService.class, started).create().handleIntent();
        Backend.pass(1500);

        // The server fixture stores the last uploaded token for each username.
        assertEquals("fcm-token-123", backend.server().deviceTokenOf("alice"));
    }
}
