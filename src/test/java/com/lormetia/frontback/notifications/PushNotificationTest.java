package com.lormetia.frontback.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.notifications.push.FCMIntentService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/** K2: a push handed to FCMIntentService as Firebase delivers it shows a system notification. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        Backend.stop(server);
    }

    static Map<String, String> followPush(JsonObject follower) {
        Map<String, String> data = new HashMap<>();
        data.put("type", "follow");
        data.put("user_id", follower.get("id").getAsString());
        data.put("com.urbanairship.push.ALERT", follower.get("username").getAsString() + " started following you.");
        return data;
    }

    @Test
    public void aFollowPushShowsANotification() throws Exception {
        JsonObject alice = Backend.register("alice");
        JsonObject bob = Backend.register("bob");
        Backend.signIn(alice);

        FCMIntentService service = Robolectric.setupService(FCMIntentService.class);
        service.onMessageReceived(new RemoteMessage("fcm", followPush(bob)));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("bob started following you.",
                String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertTrue(shown.get(0).contentIntent != null && shown.get(0).deleteIntent != null);
    }
}
