/*
 * Drives FCMIntentService.onMessageReceived with data maps shaped as the server sends them, then
 * inspects the notifications recorded by Robolectric's NotificationManager shadow. Each test
 * registers users on the Backend rule's server and signs one in. It then builds a push map with
 * the type, ids, the alert text under com.urbanairship.push.ALERT and, for context-carrying
 * pushes, an "encoded" field holding gzipped Base64 JSON. The resulting notification is found by
 * its exact text through shown. Content intents are followed by launching their last saved intent
 * with AppHost.launch. Invitation actions are followed by running AcceptDeclineInvitationService
 * on the action's saved intent, and the outcome is checked back on the server.
 */
package com.lormetia.frontback.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.R;
import com.lormetia.frontback.groups.GroupsFixture;
import com.lormetia.frontback.groups.services.AcceptDeclineInvitationService;
import com.lormetia.frontback.notifications.push.FCMIntentService;
import com.lormetia.frontback.reactions.ReactionsFixture;
import com.lormetia.frontback.settings.SettingsActivity;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * A push handed to FCMIntentService as Firebase delivers it shows a system notification; the
 * notification's intents open (and, for an invitation, answer) what it tells of.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    /**
     * Kept as an instance field because the offline reaction test reaches its server through
     * backend.server() to shut it down.
     */
    @Rule
    public final Backend backend = new Backend();
    /**
     * Robolectric's application, used to fetch the NotificationManager whose shadow records every
     * notification posted during the test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a follow push from the follower's server JSON: the follower's id goes under user_id
     * and the alert reads "<username> started following you.", for example "bob started following
     * you." for bob. Unlike the group and reaction pushes, it carries no encoded context.
     */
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
        // Only the signed-in user, alice, is the receiver; bob is just the follower named in the
        // push.
        Backend.signIn(alice);

        // setupService creates the service and runs its onCreate, so onMessageReceived is called
        // on a service in a started state.
        FCMIntentService service = Robolectric.setupService(FCMIntentService.class);
        service.onMessageReceived(new RemoteMessage("fcm", followPush(bob)));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // getAllNotifications lists every notification posted in this test, so a size of exactly
        // one means the follow push produced a single notification.
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        // The alert string must appear unchanged as the notification's text.
        assertEquals("bob started following you.",
                String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
        // Both a tap intent and a dismissal intent must be attached.
        assertTrue(shown.get(0).contentIntent != null && shown.get(0).deleteIntent != null);
    }

    /** A group push as the server sends it: the group as the receiver sees it, gzipped JSON in Base64. */
    private static Map<String, String> groupPush(String type, JsonObject receiver, long groupId, String alert)
            throws Exception {
        JsonObject context = new JsonObject();
        context.add("group", GroupsFixture.group(receiver, groupId));
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        // Like every value of a push data map, group_id is a string, sent in plain form beside the
        // encoded context.
        data.put("group_id", String.valueOf(groupId));
        data.put("com.urbanairship.push.ALERT", alert);
        data.put("encoded", encoded(context));
        return data;
    }

    /** The push's context (post, group, user, reaction) as the server packs it: gzipped JSON in Base64. */
    private static String encoded(JsonObject context) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // try-with-resources closes the gzip stream before the bytes are read; closing writes the
        // final block and the gzip trailer, without which the Base64 text would hold a truncated
        // stream.
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            // The JSON is written as UTF-8, so non-ASCII text such as the Japanese reaction
            // survives the round trip.
            gzip.write(context.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Uses the standard Base64 alphabet with padding, not the URL-safe variant.
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    /**
     * Returns the first notification whose EXTRA_TEXT equals text exactly. String.valueOf turns a
     * missing text into "null" rather than throwing, so notifications without text are simply
     * skipped. When nothing matches, it fails the test with a message naming the expected text.
     */
    private Notification shown(String text) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (text.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return notification;
            }
        }
        throw new AssertionError("no notification " + text);
    }

    /**
     * Does what an action button of the notification would do: action indexes
     * notification.actions. The PendingIntent is not sent; its saved intent is handed to an
     * AcceptDeclineInvitationService built by Robolectric, and handleIntent runs on the test
     * thread.
     */
    private static void press(Notification notification, int action) {
        Intent intent = shadowOf(notification.actions[action].actionIntent).getSavedIntent();
        Robolectric.buildIntentService(AcceptDeclineInvitationService.class, intent).create().handleIntent();
        // Settles afterwards so that work the service starts can finish before the test reads the
        // group back from the server.
        AppHost.settle(2000);
    }

    /**
     * Two invitations, then another membership push: each invitation's notification opens its
     * own group, and its Decline and Accept answer its own group.
     */
    @Test
    public void eachInvitationOpensAndAnswersItsOwnGroup() throws Exception {
        JsonObject quentin = Backend.register("quentin");
        JsonObject alice = Backend.register("alice");
        JsonObject bob = Backend.register("bob");
        // quentin owns two private groups and invites alice to both; alice owns the public
        // Sailors, which bob joins, giving a third push that is not an invitation.
        long choir = GroupsFixture.createGroup(quentin, "Night Owls Choir", "private").get("id").getAsLong();
        long club = GroupsFixture.createGroup(quentin, "Book club", "private").get("id").getAsLong();
        long sailors = GroupsFixture.createGroup(alice, "Sailors", "public").get("id").getAsLong();
        // Invites alice by user id to each private group through the server's invitation endpoint,
        // with an empty e-mail list.
        for (long group : new long[] {choir, club}) {
            JsonObject body = new JsonObject();
            com.google.gson.JsonArray ids = new com.google.gson.JsonArray();
            ids.add(alice.get("id").getAsLong());
            body.add("ids", ids);
            body.add("emails", new com.google.gson.JsonArray());
            Backend.call("POST", "/groups/" + group + "/invitations", quentin, body);
        }
        Backend.call("POST", "/groups/" + sailors + "/join", bob, null);
        // alice is signed in last, so she is the app's user when the three pushes arrive.
        Backend.signIn(alice);

        FCMIntentService service = Robolectric.setupService(FCMIntentService.class);
        // Each invitation push carries its own group id and context, so the two invitation
        // notifications must stay distinct and each keep its own group.
        service.onMessageReceived(new RemoteMessage("fcm", groupPush("membership_invited", alice, choir,
                "quentin invited you to join Night Owls Choir.")));
        service.onMessageReceived(new RemoteMessage("fcm", groupPush("membership_invited", alice, club,
                "quentin invited you to join Book club.")));
        // The membership_joined push arrives after both invitations, and the invitations'
        // notifications must still act on their own groups.
        service.onMessageReceived(new RemoteMessage("fcm", groupPush("membership_joined", alice, sailors,
                "bob joined Sailors.")));
        // Each lookup is itself an assertion: shown throws when no notification has that exact
        // text.
        Notification choirInvitation = shown("quentin invited you to join Night Owls Choir.");
        Notification clubInvitation = shown("quentin invited you to join Book club.");

        // getSavedIntents returns every intent the content PendingIntent would start, and the last
        // one is the activity that ends up on top. Launching it therefore opens what a tap shows,
        // whether or not a back stack comes before it.
        Intent[] opened = shadowOf(choirInvitation.contentIntent).getSavedIntents();
        Activity details = AppHost.launch(opened[opened.length - 1]);
        // The details screen must name the choir, not the club from the later invitation.
        assertTrue(AppHost.texts(details).toString(), AppHost.texts(details).contains("Night Owls Choir"));

        // Presses action 1 on the choir and action 0 on the club. The assertions below expect the
        // choir declined and the club accepted, so index 1 is Decline and index 0 is Accept.
        press(choirInvitation, 1);
        press(clubInvitation, 0);
        JsonObject choirSeen = GroupsFixture.group(alice, choir);
        // After a decline the group JSON may lack "state" or hold a JSON null, and both cases
        // count as null. The check only rules out "member" and "invited" rather than naming one
        // declined state.
        String choirState = choirSeen.has("state") && !choirSeen.get("state").isJsonNull()
                ? choirSeen.get("state").getAsString() : null;
        assertTrue(choirSeen.toString(), !"member".equals(choirState) && !"invited".equals(choirState));
        // The club, answered through the other notification, must now list alice as a member.
        assertEquals("member", GroupsFixture.group(alice, club).get("state").getAsString());
    }

    /**
     * A reaction push on a public post carries the post and the reaction; the reaction is kept
     * under that post, so the reactions screen the notification opens lists it with no network.
     */
    @Test
    @Config(qualifiers = "w411dp-h731dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPushedReactionIsListedUnderItsPostOffline() throws Exception {
        JsonObject alice = Backend.register("alice");
        JsonObject bob = Backend.register("bob");
        JsonObject post = Backend.post(alice, "Sunset");
        // bob's reaction is created on the server first, so the pushed reaction JSON has a real id
        // and the server's own shape.
        JsonObject reaction = ReactionsFixture.react(bob, post.get("id").getAsLong(), "Lovely");
        Backend.signIn(alice);
        pushReaction(post, reaction);
        backend.server().shutdown(); // the phone loses the network: only the local store can list it
        // The notification text is the alert, then ": ", then the reaction text; here that gives
        // "bob reacted to your post.: Lovely".
        Intent[] opened = shadowOf(shown("bob reacted to your post.: Lovely").contentIntent).getSavedIntents();
        // Launched after the server is down, so the reactions screen can only list what handling
        // the push stored.
        Activity reactions = AppHost.launch(opened[opened.length - 1]);

        // Writes the rendered screen under target/ for inspection; the assertion below does the
        // checking.
        AppHost.screenshot(reactions, new java.io.File("target/pushed-reaction.png"));
        assertTrue(AppHost.texts(reactions).toString(), AppHost.texts(reactions).contains("Lovely"));
    }

    /** A reaction written in Japanese reads whole in the notification that its push shows. */
    @Test
    public void aPushedReactionInJapaneseReadsWhole() throws Exception {
        JsonObject alice = Backend.register("alice");
        JsonObject bob = Backend.register("bob");
        JsonObject post = Backend.post(alice, "Sunset");
        // A full sentence of multibyte text, gzipped as UTF-8 inside the encoded context.
        String text = "とても綺麗な夕日ですね。ここはどこですか？また見に行きたいです。";
        JsonObject reaction = ReactionsFixture.react(bob, post.get("id").getAsLong(), text);
        Backend.signIn(alice);
        pushReaction(post, reaction);

        // The lookup is the assertion: it passes only if a notification's text is the alert, ": "
        // and this sentence entire.
        shown("bob reacted to your post.: " + text);
    }

    /** A reaction push that names no reaction still shows its notification. */
    @Test
    public void aReactionPushWithoutAReactionIdShowsANotification() throws Exception {
        JsonObject alice = Backend.register("alice");
        JsonObject post = Backend.post(alice, "Sunset");
        Backend.signIn(alice);
        // This map has no reaction_id and no encoded context, only type, post_id and the alert.
        Map<String, String> data = new HashMap<>();
        data.put("type", "reaction");
        data.put("post_id", post.get("id").getAsString());
        data.put("com.urbanairship.push.ALERT", "bob reacted to your post.");
        Robolectric.setupService(FCMIntentService.class).onMessageReceived(new RemoteMessage("fcm", data));

        // With no reaction given, the expected text is the bare alert with no ": " suffix.
        shown("bob reacted to your post.");
    }

    /** Hands the app bob's reaction push on the post, as Firebase delivers it. */
    private static void pushReaction(JsonObject post, JsonObject reaction) throws Exception {
        JsonObject context = new JsonObject();
        context.add("post", post);
        context.add("reaction", reaction);
        Map<String, String> data = new HashMap<>();
        data.put("type", "reaction");
        data.put("post_id", post.get("id").getAsString());
        // reaction_id is the server id of the reaction, which also appears inside the encoded
        // context.
        data.put("reaction_id", reaction.get("id").getAsString());
        data.put("com.urbanairship.push.ALERT", "bob reacted to your post.");
        data.put("encoded", encoded(context));
        // Each call sets up a fresh service instance.
        Robolectric.setupService(FCMIntentService.class).onMessageReceived(new RemoteMessage("fcm", data));
    }

    /** An invalid-login push opens Settings, which asks to reconnect the provider. */
    @Test
    public void anInvalidLoginPushOpensSettingsWithTheReconnectDialog() throws Exception {
        JsonObject alice = Backend.register("alice");
        Backend.signIn(alice);
        Map<String, String> data = new HashMap<>();
        data.put("type", "invalid_authentication");
        // provider is the name the reconnect message is formatted with below.
        data.put("provider", "facebook");
        data.put("user_id", alice.get("id").getAsString());
        data.put("com.urbanairship.push.ALERT", "Your facebook login is no longer valid.");

        Robolectric.setupService(FCMIntentService.class).onMessageReceived(new RemoteMessage("fcm", data));
        Intent[] opened = shadowOf(shown("Your facebook login is no longer valid.").contentIntent).getSavedIntents();
        Activity settings = AppHost.launch(opened[opened.length - 1]);

        // The content intent's top activity must be SettingsActivity itself.
        assertTrue(settings instanceof SettingsActivity);
        // getLatestDialog returns the last dialog Robolectric saw created. It must already be
        // showing after Settings is launched, with no further user action.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        // The expected message is invalid_social_auth_message formatted with "facebook", compared
        // against the dialog's standard message view.
        assertEquals(settings.getString(R.string.invalid_social_auth_message, "facebook"),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
