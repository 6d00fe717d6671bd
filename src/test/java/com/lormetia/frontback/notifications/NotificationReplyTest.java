package com.lormetia.frontback.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.groups.GroupsFixture;
import com.lormetia.frontback.notifications.push.FCMIntentService;
import com.lormetia.frontback.notifications.push.NotificationReplyIntentService;
import com.lormetia.frontback.reactions.ReactionsFixture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The inline reply of a reaction notification (public or group post) is sent as a reaction to
 * that notification's post by NotificationReplyIntentService, and the notification goes away.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationReplyTest {
    @Rule
    public final Backend backend = new Backend();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anInlineReplyIsSentAsAReaction() throws Exception {
        JsonObject alice = Backend.register("alice");
        JsonObject bob = Backend.register("bob");
        long groupId = GroupsFixture.createGroup(alice, "Sailors", "public").get("id").getAsLong();
        Backend.call("POST", "/groups/" + groupId + "/join", bob, null);
        JsonObject draft = new JsonObject();
        draft.addProperty("caption", "Regatta");
        draft.addProperty("url", "http://127.0.0.1:8765/assets/pic.jpg");
        JsonObject body = new JsonObject();
        body.add("post", draft);
        JsonObject reply = Backend.call("POST", "/groups/" + groupId + "/posts", alice, body);
        long postId = (reply.has("post") ? reply.getAsJsonObject("post") : reply).get("id").getAsLong();
        JsonObject reactionBody = new JsonObject();
        JsonObject reaction = new JsonObject();
        reaction.addProperty("text", "Go go go");
        reactionBody.add("reaction", reaction);
        long reactionId = Backend.call("POST", "/groups/" + groupId + "/posts/" + postId + "/reactions",
                bob, reactionBody).getAsJsonObject("reaction").get("id").getAsLong();
        Backend.signIn(alice);

        push(postId, String.valueOf(groupId), reactionId, "group_reaction");
        reply(shown("post" + postId));

        assertTrue(reactionTexts("/groups/" + groupId + "/posts/" + postId, alice).contains("Thanks bob!"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    /**
     * Reactions on two posts outside any group (the handler puts group id -1, the public feed's)
     * show two notifications; a reply typed on the older one goes to its own post and takes away
     * that notification only.
     */
    @Test
    public void anInlineReplyOnTheOlderOfTwoNotificationsGoesToItsOwnPost() throws Exception {
        JsonObject alice = Backend.register("alice");
        JsonObject bob = Backend.register("bob");
        long sunset = Backend.post(alice, "Sunset").get("id").getAsLong();
        long sunrise = Backend.post(alice, "Sunrise").get("id").getAsLong();
        long onSunset = ReactionsFixture.react(bob, sunset, "Lovely").get("id").getAsLong();
        long onSunrise = ReactionsFixture.react(bob, sunrise, "So early").get("id").getAsLong();
        Backend.signIn(alice);
        push(sunset, null, onSunset, "reaction");
        push(sunrise, null, onSunrise, "reaction");

        // A device keeps one PendingIntent per request code and intent (Intent.filterEquals, extras
        // aside), and FLAG_UPDATE_CURRENT gives it the newest extras. Robolectric keeps each intent
        // by reference, so an action set after getService hides a shared one: check the rule here.
        PendingIntent older = shown("post" + sunset).actions[0].actionIntent;
        PendingIntent newer = shown("post" + sunrise).actions[0].actionIntent;
        assertFalse("both notifications share one reply PendingIntent",
                shadowOf(older).getRequestCode() == shadowOf(newer).getRequestCode()
                        && shadowOf(older).getSavedIntent().filterEquals(shadowOf(newer).getSavedIntent()));
        reply(shown("post" + sunset));

        assertTrue(reactionTexts("/posts/" + sunset, alice).contains("Thanks bob!"));
        assertFalse(reactionTexts("/posts/" + sunrise, alice).contains("Thanks bob!"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, manager.getActiveNotifications().length);
        assertEquals("post" + sunrise, manager.getActiveNotifications()[0].getTag());
    }

    /** The push the server sends alice for bob's reaction, as Firebase hands it over (no group_id for a post outside a group). */
    private void push(long postId, String groupId, long reactionId, String type) {
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put("post_id", String.valueOf(postId));
        if (groupId != null) {
            data.put("group_id", groupId);
        }
        data.put("reaction_id", String.valueOf(reactionId));
        data.put("com.urbanairship.push.ALERT", "bob reacted to your post.");
        Robolectric.setupService(FCMIntentService.class).onMessageReceived(new RemoteMessage("fcm", data));
    }

    /** The shown notification with this tag. */
    private Notification shown(String tag) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification notification : manager.getActiveNotifications()) {
            if (tag.equals(notification.getTag())) {
                return notification.getNotification();
            }
        }
        throw new AssertionError("no notification " + tag);
    }

    /** The person types into the notification's reply action and the system fills in the RemoteInput result. */
    private void reply(Notification shown) {
        Notification.Action action = shown.actions[0];
        Intent sent = shadowOf(action.actionIntent).getSavedIntent();
        Bundle typed = new Bundle();
        typed.putCharSequence("KEY_INLINE_REPLY", "Thanks bob!");
        RemoteInput.addResultsToIntent(action.getRemoteInputs(), sent, typed);
        Robolectric.buildIntentService(NotificationReplyIntentService.class, sent).create().handleIntent();
    }

    private static List<String> reactionTexts(String postPath, JsonObject viewer) throws Exception {
        List<String> texts = new ArrayList<>();
        for (JsonElement item : Backend.call("GET", postPath + "/reactions", viewer, null).getAsJsonArray("reactions")) {
            texts.add(item.getAsJsonObject().get("text").getAsString());
        }
        return texts;
    }
}
