package com.lormetia.frontback.notifications;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.AppHost;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The grouping rule of NotificationsListFragment (computeGroupState), seen through the list:
 * consecutive follows merge into one row, likes of one user on several posts merge, and a
 * reaction on another post starts its own row.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationsGroupingTest {
    @Rule
    public final Backend backend = new Backend();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void consecutiveNotificationsOfOneKindAreGrouped() throws Exception {
        JsonObject alice = Backend.register("alice");
        JsonObject bob = Backend.register("bob");
        JsonObject carol = Backend.register("carol");
        long aliceId = alice.get("id").getAsLong();
        Backend.call("POST", "/users/" + aliceId + "/follow", bob, null);
        Backend.call("POST", "/users/" + aliceId + "/follow", carol, null);
        long first = Backend.post(alice, "One").get("id").getAsLong();
        long second = Backend.post(alice, "Two").get("id").getAsLong();
        Backend.call("POST", "/posts/" + first + "/like", bob, null);
        Backend.call("POST", "/posts/" + second + "/like", bob, null);
        Backend.signIn(alice);

        Activity activity = AppHost.launch(new Intent(app, NotificationsActivity.class));
        Backend.pass(3000);

        List<String> texts = AppHost.texts(activity);
        AppHost.screenshot(activity, new File("target/notifications-grouped.png"));
        // bob's two likes are one row; carol's and bob's follows are one row named after the newest.
        assertTrue(texts.toString(), texts.contains(activity.getString(
                com.lormetia.frontback.R.string.notification_user_multiple_likes_format, "bob", 2)));
        assertTrue(texts.toString(), texts.contains("carol and 1 other followed you"));
        assertTrue(texts.toString(), !texts.contains("bob liked your post.") && !texts.contains("bob started following you."));
    }
}
