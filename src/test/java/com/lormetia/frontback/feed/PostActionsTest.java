package com.lormetia.frontback.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.activities.PeopleActivity;
import com.lormetia.frontback.feed.adapters.vh.PostPageViewHolder;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * What a user does to a post of the home feed, from the post's long-press
 * menu (FeedActivity) or a tap in its page (PostActionHandler), checked on the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostActionsTest {
    private BackendServer server;
    private JsonObject alice;
    private JsonObject bob;
    private long postId;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        System.setProperty("backend.admins", "root");
        server = Backend.start();
        alice = Backend.register("alice");
        bob = Backend.register("bob");
        postId = Backend.post(alice, "sunset at #beach").get("id").getAsLong();
        Backend.call("POST", "/users/" + alice.get("id").getAsLong() + "/follow", bob, null);
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.admins");
        Backend.stop(server);
    }

    private void openHomeAs(JsonObject user) throws Exception {
        Backend.signIn(user);
        home = AppHost.startApp();
        AppHost.settle(4000);
    }

    /** Long-presses the first post and picks the menu entry with the given text. */
    private void chooseFromPostMenu(int entry) {
        assertTrue(HomeFeedTest.firstPage(home).itemView.performLongClick());
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        String wanted = home.getString(entry);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (wanted.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                items.performItemClick(null, i, i);
                AppHost.settle(500);
                return;
            }
        }
        fail("no entry " + wanted + " in the post menu");
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(3000);
    }

    private JsonObject serverPost(JsonObject as) throws IOException {
        return Backend.call("GET", "/posts/" + postId, as, null).getAsJsonObject("post");
    }

    /** The author edits the caption from the post menu. */
    @Test
    public void authorEditsTheCaption() throws Exception {
        openHomeAs(alice);
        chooseFromPostMenu(R.string.post_caption_edit_action);

        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_caption)).setText("sunrise at #sea");
        AppHost.screenshot(home, new File("target/feed_edit_caption.png"));
        confirm();

        assertEquals("sunrise at #sea", serverPost(alice).get("caption").getAsString());
    }

    /** The author deletes the post from the post menu; the server no longer has it. */
    @Test
    public void authorDeletesThePost() throws Exception {
        openHomeAs(alice);
        chooseFromPostMenu(R.string.feed_menu_delete_post);
        confirm();

        assertEquals(home.getString(R.string.post_deleted_message), ShadowToast.getTextOfLatestToast());
        try {
            serverPost(alice);
            fail("the post is still on the server");
        } catch (IOException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("404"));
        }
    }

    /** Error path: a post already gone from the server cannot be deleted, and the app says so. */
    @Test
    public void deletingAPostGoneFromTheServerFails() throws Exception {
        openHomeAs(alice);
        Backend.call("DELETE", "/posts/" + postId, alice, null);

        chooseFromPostMenu(R.string.feed_menu_delete_post);
        confirm();

        assertEquals(home.getString(R.string.post_delete_failed_message), ShadowToast.getTextOfLatestToast());
    }

    /** A follower blocks the post's author from the post menu. */
    @Test
    public void followerBlocksTheAuthor() throws Exception {
        openHomeAs(bob);
        chooseFromPostMenu(R.string.feed_menu_block_user);
        confirm();

        String blocked = Backend.call("GET", "/me/blocked_users", bob, null).toString();
        assertTrue(blocked, blocked.contains("\"alice\""));
    }

    /** The author moves the post to the private feed through MovePostActivity. */
    @Test
    public void authorMovesThePostToPrivate() throws Exception {
        openHomeAs(alice);
        chooseFromPostMenu(R.string.feed_menu_move_post);
        Activity move = AppHost.follow(home);
        assertTrue(move instanceof MovePostActivity);

        assertTrue(clickText(move.getWindow().getDecorView(), move.getString(R.string.dropdown_move_to_private)));
        AppHost.settle(3000);

        assertTrue(move.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(move).getResultCode());
        assertTrue(serverPost(alice).get("is_private").getAsBoolean());
    }

    /** A tap on the likes count opens the list of the people who liked the post. */
    @Test
    public void likesCountOpensTheLikers() throws Exception {
        Backend.call("POST", "/posts/" + postId + "/like", bob, null);
        openHomeAs(bob);

        HomeFeedTest.firstPage(home).likesCount.performClick();
        Activity likers = AppHost.follow(home);

        assertTrue(likers instanceof PeopleActivity);
        AppHost.screenshot(likers, new File("target/feed_likers.png"));
        assertTrue(AppHost.texts(likers).toString(), AppHost.texts(likers).contains("bob"));
    }

    /** The "with ..." line of a post whose author tagged two friends opens both tagged people. */
    @Test
    public void taggedLineOpensTheTaggedPeople() throws Exception {
        Backend.register("carol");
        Backend.register("dave");
        JsonObject draft = new JsonObject();
        draft.addProperty("caption", "picnic");
        draft.addProperty("url", Backend.BASE + "/assets/picnic.jpg");
        // As the finalize screen's post job sends the friends picked in TagFriendsActivity.
        draft.addProperty("hidden_user_mentions", "@carol @dave");
        JsonObject body = new JsonObject();
        body.add("post", draft);
        Backend.call("POST", "/posts", alice, body);
        openHomeAs(bob);

        HomeFeedTest.firstPage(home).itemView.findViewById(R.id.tagged_users).performClick();
        Activity tagged = AppHost.follow(home);
        AppHost.settle(2000);

        assertTrue(tagged instanceof PeopleActivity);
        AppHost.screenshot(tagged, new File("target/feed_tagged.png"));
        assertTrue(AppHost.texts(tagged).toString(), AppHost.texts(tagged).contains("Tagged friends (2)"));
        assertTrue(AppHost.texts(tagged).toString(), AppHost.texts(tagged).contains("carol"));
        assertTrue(AppHost.texts(tagged).toString(), AppHost.texts(tagged).contains("dave"));
    }

    /** A follower reports the post; the server accepts it and the app thanks them. */
    @Test
    public void followerReportsThePost() throws Exception {
        openHomeAs(bob);
        chooseFromPostMenu(R.string.feed_menu_report_post);
        confirm();

        assertEquals(home.getString(R.string.thank_you), ShadowToast.getTextOfLatestToast());
    }

    /** The share entry lists the apps that take a post and sends it to the chosen one. */
    @Test
    public void shareSendsThePostToTheChosenApp() throws Exception {
        Dialog sharing = openShareListWithMessenger();
        AppHost.screenshot(home, new File("target/feed_share.png"));
        assertTrue(clickText(sharing.getWindow().getDecorView(), "Messenger"));
        AppHost.settle(4000);

        Intent sent = shadowOf(home).getNextStartedActivity();
        assertNotNull(sent);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("org.example.messenger.ShareActivity", sent.getComponent().getClassName());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).contains("sunset at #beach"));
    }

    /** Closing the share list while the post's picture is being made sends nothing and saves no picture. */
    @Test
    public void closingTheShareListStopsTheShare() throws Exception {
        Dialog sharing = openShareListWithMessenger();
        assertTrue(clickText(sharing.getWindow().getDecorView(), "Messenger"));
        // The person closes the list at once, before the picture is watermarked and saved.
        android.support.v4.app.FragmentManager fragments = ((android.support.v4.app.FragmentActivity) home).getSupportFragmentManager();
        ((android.support.v4.app.DialogFragment) fragments.findFragmentByTag("sharing")).dismiss();
        fragments.executePendingTransactions();
        AppHost.settle(4000);

        assertNull(shadowOf(home).getNextStartedActivity());
        File[] saved = new File(home.getCacheDir(), "images").listFiles((dir, name) -> name.endsWith("_frontback.jpeg"));
        assertTrue(saved == null || saved.length == 0);
    }

    /** Bob opens the share list of alice's post, where an app named "Messenger" takes posts. */
    private Dialog openShareListWithMessenger() throws Exception {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "org.example.messenger";
        app.activityInfo.name = "org.example.messenger.ShareActivity";
        app.activityInfo.applicationInfo = new ApplicationInfo();
        app.activityInfo.applicationInfo.packageName = "org.example.messenger";
        app.nonLocalizedLabel = "Messenger";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("image/*,text/plain"), app);
        uploadPicture();
        openHomeAs(bob);

        chooseFromPostMenu(R.string.feed_menu_share);
        AppHost.settle(2000);
        return ShadowDialog.getLatestDialog();
    }

    /** An admin adds a post to the world feed from the post menu. */
    @Test
    public void adminAddsThePostToTheWorldFeed() throws Exception {
        JsonObject root = Backend.register("root");
        Backend.call("POST", "/users/" + alice.get("id").getAsLong() + "/follow", root, null);
        openHomeAs(root);

        chooseFromPostMenu(R.string.add_to_world);
        AppHost.settle(2000);

        assertEquals(home.getString(R.string.added_to_world_feed_message), ShadowToast.getTextOfLatestToast());
        assertTrue(serverPost(root).get("world_feed").getAsBoolean());
    }

    /**
     * An action post of the service's operators in the home feed: "see" opens its link and the
     * server records it seen; "do not show" takes it out of the feed and the server no longer serves it.
     */
    @Test
    public void actionPostIsSeenThenHidden() throws Exception {
        JsonObject staff = Backend.register("frontback");
        long adId = Backend.post(staff, "summer contest").get("id").getAsLong();
        long actionId = server.addActionPost(adId, "Join the contest", "https://example.org/contest");
        openHomeAs(bob);

        PostPageViewHolder page = HomeFeedTest.firstPage(home);
        assertEquals(adId, page.getFeedPost().getPost().getId());
        assertEquals(View.VISIBLE, page.btAction.getVisibility());
        assertEquals("Join the contest", page.btAction.getText().toString());
        // "do not show" reads over the photo.
        HomeFeedTest.assertReadable(android.graphics.BitmapFactory.decodeFile(
                AppHost.screenshot(home, new File("target/feed_action_post.png")).getPath()), (android.widget.TextView) page.doNotShowAnymore);

        page.btAction.performClick();
        AppHost.settle(2000);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/contest", opened.getDataString());
        assertTrue(server.actionSeenBy(actionId, "bob"));

        page.doNotShowAnymore.performClick();
        AppHost.settle(3000);
        String served = Backend.call("GET", "/me/combofeed", bob, null).toString();
        assertTrue(served, served.contains("sunset at #beach") && !served.contains("summer contest"));
        RecyclerView list = home.findViewById(R.id.ptr_pager);
        for (int i = 0; i < list.getChildCount(); i++) {
            PostPageViewHolder shown = (PostPageViewHolder) list.getChildViewHolder(list.getChildAt(i));
            assertTrue(adId != shown.getFeedPost().getPost().getId());
        }
    }

    /** Puts a real picture where the post's url points (S3-style upload of the server). */
    static void uploadPicture() throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, png);
        Request put = new Request.Builder().url(Backend.BASE + "/s3/pic.jpg")
                .put(RequestBody.create(MediaType.parse("image/jpeg"), png.toByteArray())).build();
        new OkHttpClient().newCall(put).execute().close();
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            View target = view;
            while (!target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            return target.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
