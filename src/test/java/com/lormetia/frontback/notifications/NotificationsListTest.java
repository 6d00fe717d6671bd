package com.lormetia.frontback.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcel;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.CaptureFixture;
import com.lormetia.frontback.capture.detect.CaptureAnalytics;
import com.lormetia.frontback.common.utils.image.ShareSettings;
import com.lormetia.frontback.feed.MovePostActivity;
import com.lormetia.frontback.groups.GroupsFixture;
import com.lormetia.frontback.reactions.ReactionsFixture;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The notifications list, opened as the feed's drawer opens it, shows what the server and the uploads created. */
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
        long dock = Backend.post(alice, "Dock").get("id").getAsLong();
        Backend.call("POST", "/posts/" + dock + "/like", bob, null);
        backend.server().backdatePost(postId, 120);
        backend.server().backdatePost(dock, 10);
        Backend.signIn(alice);

        // As FeedActivity.onNotificationsClicked starts it.
        Activity activity = AppHost.launch(new Intent(app, NotificationsActivity.class));
        Backend.pass(3000);

        List<String> texts = AppHost.texts(activity);
        AppHost.screenshot(activity, new File("target/notifications.png"));
        assertTrue(texts.toString(), texts.contains("bob reacted to your post."));
        assertTrue(texts.toString(), texts.contains("bob started following you."));
        // Each row's age in words (the reaction and the like dated with their posts).
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("2 hours ago", "10 minutes ago", "just now")));
        // Every tab shows its label, not only the selected one.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("All", "New posts", "Comments", "Followers")));

        // A tap on the reaction row opens the post's reactions.
        com.lormetia.frontback.reactions.ReactionsFixture.textView(activity.getWindow().getDecorView(),
                "bob reacted to your post.").performClick();
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        org.junit.Assert.assertEquals(com.lormetia.frontback.reactions.ReactionsActivity.class.getName(),
                next.getComponent().getClassName());
        assertTrue(AppHost.texts(AppHost.launch(next)).contains("Cold water?"));
    }

    /**
     * The list's upload rows: a post to the profile and one to a group, each chosen in the audience list
     * as the capture screen's Next opens it and posted from the finish screen; each row names where
     * the post went, and the name is a link.
     */
    @Test
    public void uploadRowsNameWhereEachPostWent() throws Exception {
        AppHost.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        JsonObject alice = Backend.register("alice");
        long groupId = GroupsFixture.createGroup(alice, "Sailors", "private").get("id").getAsLong();
        Backend.signIn(alice);

        Activity audiences = audienceList();
        tap(audiences, app.getString(R.string.dropdown_post_to_public));
        post(AppHost.launch(shadowOf(audiences).getNextStartedActivityForResult().intent),
                "/users/" + alice.get("id").getAsLong(), alice);
        audiences = audienceList();
        tap(audiences, app.getString(R.string.dropdown_post_to_group));
        Intent toSearch = shadowOf(audiences).getNextStartedActivityForResult().intent;
        Activity search = AppHost.launch(toSearch);
        tap(search, "Sailors");
        shadowOf(audiences).receiveResult(toSearch, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        post(AppHost.launch(shadowOf(audiences).getNextStartedActivityForResult().intent), "/groups/" + groupId, alice);

        Activity list = AppHost.launch(new Intent(app, NotificationsActivity.class));
        Backend.pass(3000);
        AppHost.screenshot(list, new File("target/notifications_uploads.png"));
        assertLinked(list, "Your Frontback was posted to your profile", "your profile");
        assertLinked(list, "Your Frontback was posted to the group Sailors", "Sailors");
    }

    /**
     * A post made offline stays as an upload row at the top of the list; a tap on bob's two likes
     * below it opens that group, each like on its own row.
     */
    @Test
    public void aLikeGroupBelowAnUploadRowOpensOnATap() throws Exception {
        AppHost.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        JsonObject alice = Backend.register("alice");
        JsonObject bob = Backend.register("bob");
        for (String caption : new String[] {"Lake", "Dock"}) {
            Backend.call("POST", "/posts/" + Backend.post(alice, caption).get("id").getAsLong() + "/like", bob, null);
        }
        Backend.signIn(alice);
        AppHost.launch(new Intent(app, NotificationsActivity.class)); // the list fetches the likes
        Backend.pass(3000);
        Activity audiences = audienceList();
        tap(audiences, app.getString(R.string.dropdown_post_to_public));
        Activity finalize = AppHost.launch(shadowOf(audiences).getNextStartedActivityForResult().intent);
        backend.server().shutdown(); // the phone loses the network: the post stays to upload
        shadowOf(finalize).clickMenuItem(R.id.action_save);
        Backend.pass(2000);

        Activity list = AppHost.launch(new Intent(app, NotificationsActivity.class));
        Backend.pass(2000);
        AppHost.tap(list, ReactionsFixture.textView(list.getWindow().getDecorView(),
                app.getString(R.string.notification_user_multiple_likes_format, "bob", 2)));
        Backend.pass(1000);

        List<String> texts = AppHost.texts(list);
        assertEquals(texts.toString(), 2, java.util.Collections.frequency(texts, "bob liked your post."));
    }

    /**
     * The audience list as the capture screen's Next opens it with a taken picture (the Intent
     * parcelled, as on a device); it syncs the groups.
     */
    private Activity audienceList() throws Exception {
        CaptureAnalytics job = new CaptureAnalytics(new ShareSettings(app));
        job.setImageUri(CaptureFixture.libraryPicture(app, "deck.jpg", Color.BLUE));
        Parcel parcel = Parcel.obtain();
        MovePostActivity.newIntent(Robolectric.buildActivity(Activity.class).setup().get(), job, -1L)
                .writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Activity audiences = AppHost.launch(Intent.CREATOR.createFromParcel(parcel));
        Backend.pass(2000);
        return audiences;
    }

    /** Taps the row that shows the text. */
    private static void tap(Activity activity, String text) {
        View view = ReactionsFixture.textView(activity.getWindow().getDecorView(), text);
        assertNotNull(AppHost.texts(activity).toString(), view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Post on the finish screen; waits until the post is on the back end under the path. */
    private static void post(Activity finalize, String path, JsonObject author) throws Exception {
        shadowOf(finalize).clickMenuItem(R.id.action_save);
        for (int i = 0; i < 40 && Backend.call("GET", path + "/posts", author, null).getAsJsonArray("posts").size() == 0; i++) {
            AppHost.settle(500);
        }
        assertEquals("not posted to " + path, 1, Backend.call("GET", path + "/posts", author, null).getAsJsonArray("posts").size());
    }

    /** The row reads the text, and a link covers the name in it. */
    private static void assertLinked(Activity list, String text, String name) {
        TextView row = ReactionsFixture.textView(list.getWindow().getDecorView(), text);
        assertNotNull(AppHost.texts(list).toString(), row);
        Spanned shown = (Spanned) row.getText();
        ClickableSpan[] links = shown.getSpans(0, shown.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals(name, shown.subSequence(shown.getSpanStart(links[0]), shown.getSpanEnd(links[0])).toString());
    }
}
