package com.lormetia.frontback.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.notifications.push.FCMIntentService;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Swiping a shown notification away fires its delete intent; NotificationDismissedReceiver
 * forgets it, so the next push of the same user is no longer counted with it.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationDismissTest {
    @Rule
    public final Backend backend = new Backend();
    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void dismissingANotificationResetsItsCount() throws Exception {
        JsonObject alice = Backend.register("alice");
        JsonObject bob = Backend.register("bob");
        Backend.signIn(alice);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        FCMIntentService service = Robolectric.setupService(FCMIntentService.class);

        // Two pushes of the same kind from the same user are counted together ...
        service.onMessageReceived(new RemoteMessage("fcm", PushNotificationTest.followPush(bob)));
        service.onMessageReceived(new RemoteMessage("fcm", PushNotificationTest.followPush(bob)));
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("bob started following you. "
                + app.getResources().getQuantityString(com.lormetia.frontback.R.plurals.notifications_other_format, 1, 1),
                text(shown.get(0)));

        // ... until the user dismisses it (the system sends its delete intent).
        shown.get(0).deleteIntent.send();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        manager.cancelAll();
        service.onMessageReceived(new RemoteMessage("fcm", PushNotificationTest.followPush(bob)));
        assertEquals("bob started following you.", text(shadowOf(manager).getAllNotifications().get(0)));
    }
}
