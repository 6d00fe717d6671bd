package com.lormetia.frontback.notifications;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.reactions.ReactionsFixture;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** K1: the notifications list, opened as the feed's drawer opens it, shows what the server created. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationsListTest {
    @Rule
    public final Backend backend = new Backend();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void notificationsOfFollowsAndReactionsAreListed() throws Exception {
        JsonObject alice = Backend.register("alice");
        JsonObject bob = Backend.register("bob");
        long postId = Backend.post(alice, "Lake").get("id").getAsLong();
        Backend.call("POST", "/users/" + alice.get("id").getAsLong() + "/follow", bob, null);
        ReactionsFixture.react(bob, postId, "Cold water?");
        Backend.signIn(alice);

        // As FeedActivity.onNotificationsClicked starts it.
        Activity activity = AppHost.launch(new Intent(app, NotificationsActivity.class));
        Backend.pass(3000);

        List<String> texts = AppHost.texts(activity);
        AppHost.screenshot(activity, new File("target/notifications.png"));
        assertTrue(texts.toString(), texts.contains("bob reacted to your post."));
        assertTrue(texts.toString(), texts.contains("bob started following you."));

        // A tap on the reaction row opens the post's reactions (F1 from the list).
        com.lormetia.frontback.reactions.ReactionsFixture.textView(activity.getWindow().getDecorView(),
                "bob reacted to your post.").performClick();
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        org.junit.Assert.assertEquals(com.lormetia.frontback.reactions.ReactionsActivity.class.getName(),
                next.getComponent().getClassName());
        assertTrue(AppHost.texts(AppHost.launch(next)).contains("Cold water?"));
    }
}
