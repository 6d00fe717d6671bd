/*
 * Deletes a notification's stored record when the user dismisses it. buildDismissIntent makes the
 * explicit intent that carries the notification id. onReceive reads that id back and deletes the
 * matching row through the notification database helper.
 */
package com.lormetia.frontback.notifications.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lormetia.frontback.common.inject.Injector;

/**
 * Receive notification dismissal.
 */
public class NotificationDismissedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Reads the key that buildDismissIntent writes; getInt gives 0 when the key is absent.
        int notificationId = intent.getExtras().getInt("NOTIFICATION_ID_EXTRA");

        Injector.getCoreComponent().notificationDatabaseHelper().deleteNotification(notificationId);
    }

    public static Intent buildDismissIntent(Context context, int notificationId){
        return new Intent(context, NotificationDismissedReceiver.class)
            .putExtra("NOTIFICATION_ID_EXTRA", notificationId);
    }
}
