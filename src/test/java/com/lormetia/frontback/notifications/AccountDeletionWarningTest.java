/*
 * Checks that when the server's reply to a device-token upload says the account is scheduled for
 * deletion, the open notifications screen shows a warning dialog, and that confirming it cancels
 * the deletion on the server. The test schedules deletion, signs in, sets a push token and opens
 * the screen. It then runs the token refresh and the upload service it starts by hand, checks the
 * dialog's title, taps "yes" and reads the user back from the server.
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

/**
 * When the token upload's reply says the account is to be deleted, the open screen
 * (a BaseActivity, through AccountDialogReceiver) warns, and "yes" keeps the account on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountDeletionWarningTest {
    @Rule
    public final Backend backend = new Backend();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // setTestToken is static, so clearing it here keeps this token out of later tests.
        FirebaseInstanceId.setTestToken(null);
    }

    @Test
    public void aScheduledDeletionIsWarnedAndCanBeCancelled() throws Exception {
        JsonObject alice = Backend.register("alice");
        // Deletion is scheduled before sign-in and the upload, so the upload's reply already
        // carries it.
        Backend.call("POST", "/me/deletion", alice, null);
        Backend.signIn(alice);
        FirebaseInstanceId.setTestToken("fcm-token-456");
        // A screen must be in front before the upload, or no activity is there to show the
        // warning.
        android.app.Activity screen = com.lormetia.frontback.AppHost.launch(new Intent(app, NotificationsActivity.class));

        Robolectric.setupService(FCMInstanceIDListenerService.class).onTokenRefresh();
        // The listener only starts the upload service, and Robolectric records that Intent rather
        // than running it.
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(UpdateUserDeviceTokenService.class, started).create().handleIntent();
        // Gives the upload's reply time to reach the screen and open the dialog.
        Backend.pass(1500);

        android.support.v7.app.AlertDialog dialog =
                (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(true, dialog.isShowing());
        assertEquals(screen.getString(com.lormetia.frontback.R.string.settings_delete_account_in_days_title),
                ((android.widget.TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // BUTTON_POSITIVE is the "yes" that keeps the account.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.pass(1500);

        JsonObject me = Backend.call("GET", "/users/" + alice.get("id").getAsLong(), alice, null);
        // The user JSON doubles as the failure message; without the deletion marker, the deletion
        // was cancelled.
        assertEquals(me.toString(), false, me.toString().contains("will_be_deleted_in_n_days"));
    }
}
