/*
 * Runs whole-app scenarios from the home feed against the Backend rule's server. setUp registers
 * alice with one hashtag post, and most tests then sign someone in, start the app and wait before
 * acting through views, touch events or activity lifecycle calls. AppHost.follow picks up the
 * activity an action opened, and settle or pass waits give the app time to load. The video tests
 * first register a clip with Robolectric's media player shadow so that playback can become ready.
 */
package com.lormetia.frontback.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.lormetia.frontback.API.FeedType;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.R;
import com.lormetia.frontback.feed.adapters.vh.PostPageViewHolder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * App shortcuts, the first-run walkthrough on the own profile and a sensitive post
 * shown only after "see anyway", each from the home feed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedExtrasTest {
    /**
     * A JUnit rule, so it wraps every test in this class.
     */
    @Rule
    public final Backend backend = new Backend();
    private JsonObject alice;
    private long postId;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        // Alice's id is read from this object later to build profile links and FeedActivity
        // starts.
        alice = Backend.register("alice");
        // postId is used only by the sensitive-post test, which marks this post as nsfw.
        postId = Backend.post(alice, "sunset at #beach").get("id").getAsLong();
    }

    /**
     * Signing in has to happen before startApp so the app opens as that user and not as a guest.
     */
    private void openHomeAs(JsonObject user) throws Exception {
        Backend.signIn(user);
        home = AppHost.startApp();
        AppHost.settle(4000);
    }

    /** Refreshing the home feed publishes the notifications and profile shortcuts. */
    @Test
    public void refreshPublishesTheShortcuts() throws Exception {
        openHomeAs(alice);
        ((MainFeedActivity) home).onRefresh();
        AppHost.settle(2000);

        Map<String, ShortcutInfo> shortcuts = new HashMap<>();
        for (ShortcutInfo info : home.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            shortcuts.put(info.getId(), info);
        }
        // The failure message lists the shortcut ids that were found, and the count of 2 rules out
        // extra shortcuts.
        assertEquals(shortcuts.keySet().toString(), 2, shortcuts.size());
        assertEquals("alice", shortcuts.get("profile").getShortLabel().toString());
        Intent[] profile = shortcuts.get("profile").getIntents();
        // Only the last intent of the shortcut is checked, because that is the one that carries
        // the profile link.
        assertEquals("frontback://users/" + alice.get("id").getAsLong(), profile[profile.length - 1].getDataString());
        // The profile shortcut's link opens the user's profile feed.
        Intent link = profile[profile.length - 1];
        // The component is set from the package manager's resolution, as the system would pick it,
        // so the launch reaches the activity that the manifest filter chooses.
        link.setComponent(home.getPackageManager().resolveActivity(link, 0).activityInfo.getComponentName());
        Activity feed = AppHost.follow(AppHost.launch(link));
        assertEquals(FeedType.USER, ((FeedActivity) feed).getFeedParams().getFeedType());
        Intent[] notifications = shortcuts.get("notifications").getIntents();
        assertEquals("com.lormetia.frontback.notifications.NotificationsActivity",
                notifications[notifications.length - 1].getComponent().getClassName());
    }

    /** The first visit of the own profile shows the walkthrough; "got it" ends it for good. */
    @Test
    public void ownProfileShowsTheWalkthroughOnce() throws Exception {
        openHomeAs(alice);
        // Tapping the own username on the home feed is the path to the own profile used here.
        home.findViewById(R.id.tv_username).performClick();
        Activity profile = AppHost.follow(home);
        AppHost.settle(3000);

        View gotIt = profile.getWindow().getDecorView().findViewById(R.id.bt_gotit);
        assertNotNull("no walkthrough on the profile", gotIt);
        AppHost.screenshot(profile, new File("target/feed_walkthrough.png"));
        // Pressing "got it" should remove the button from the window right away, which the null
        // check after a short wait confirms.
        gotIt.performClick();
        AppHost.settle(500);
        assertNull(profile.getWindow().getDecorView().findViewById(R.id.bt_gotit));

        // Opening the same profile again through FeedActivity.start shows that dismissing the
        // walkthrough outlasts the screen it was shown on.
        Activity again = AppHost.launch(FeedActivity.start(home, alice.get("id").getAsLong(), "alice"));
        AppHost.settle(3000);
        assertNull(again.getWindow().getDecorView().findViewById(R.id.bt_gotit));
    }

    /** Spreading two fingers over a post opens it in the zoom layer, which loads the picture. */
    @Test
    public void pinchOpensThePostInTheZoomLayer() throws Exception {
        // Needs the uploaded picture so that the zoom layer has an image to load.
        PostActionsTest.uploadPicture();
        openHomeAs(alice);
        View zoom = home.findViewById(R.id.iv_zoom);
        assertNotNull("no zoom layer", zoom);

        long t = android.os.SystemClock.uptimeMillis();
        zoom.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 100f));
        // The pointer index shifted into the action marks this as pointer 1 going down while
        // pointer 0 stays down.
        zoom.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100f, 500f));
        zoom.dispatchTouchEvent(touch(t + 20, MotionEvent.ACTION_MOVE, 100f, 500f));
        // The two fingers move from x 100 and 500 (400 px apart) to x 0 and 700 (700 px apart) at
        // the same y, which is a spread.
        zoom.dispatchTouchEvent(touch(t + 40, MotionEvent.ACTION_MOVE, 0f, 700f));
        Backend.pass(2000);

        android.widget.ImageView close = home.findViewById(R.id.close);
        assertEquals(View.VISIBLE, close.getVisibility());
        assertNotNull(((android.widget.ImageView) zoom).getDrawable());
        AppHost.screenshot(home, new File("target/feed_zoom.png"));
        // The close button shows its image and a tap on it ends the zoom.
        assertNotNull(close.getDrawable());
        AppHost.tap(home, close);
        // Tapping close must hide the button while leaving the activity running.
        assertEquals(View.GONE, close.getVisibility());
        assertFalse(home.isFinishing());
    }

    /**
     * Builds a multi-finger event with one finger pointer per x value; each pointer's id equals
     * its index, and all of them share y 200.
     */
    private static MotionEvent touch(long time, int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 200f;
            coords[i].pressure = 1f;
            coords[i].size = 1f;
        }
        // The down time equals the event time, so every event counts as starting at the time
        // passed in; meta state, buttons and edge flags are 0, and precision is 1.
        return MotionEvent.obtain(time, time, action, xs.length, properties, coords, 0, 0, 1f, 1f, 0, 0,
                android.view.InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** Alice posts a video whose 3-second clip the media player can play; returns the post's id. */
    private long postVideo() throws Exception {
        String clip = Backend.BASE + "/assets/clip.mp4";
        // Registers the clip URL with the media player shadow as a 3000 ms clip with no
        // preparation delay, so a player that is given this URL can prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(clip)),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        JsonObject body = new JsonObject();
        JsonObject draft = new JsonObject();
        draft.addProperty("caption", "waves");
        draft.addProperty("url", Backend.BASE + "/assets/waves.jpg");
        draft.addProperty("video_url", clip);
        body.add("post", draft);
        // The draft carries both a still image and the clip's URL; the post id is read from the
        // response's "post" object.
        return Backend.call("POST", "/posts", alice, body).getAsJsonObject("post").get("id").getAsLong();
    }

    /** A video post plays its clip in the page's video player. */
    @Test
    public void videoPostPlaysItsClip() throws Exception {
        long videoId = postVideo();
        openHomeAs(alice);
        Backend.pass(1000);

        PostPageViewHolder page = HomeFeedTest.firstPage(home);
        // The video is posted after setUp's picture post, and the test expects it to be the first
        // page.
        assertEquals(videoId, page.getFeedPost().getPost().getId());
        assertNotNull(page.bottomVideoPlayer);
        assertEquals(View.VISIBLE, page.bottomVideoPlayer.getVisibility());
        // STATE_READY shows that the player prepared the registered clip and did not stop in an
        // idle or error state.
        assertEquals(com.google.android.exoplayer2.ExoPlayer.STATE_READY, page.bottomVideoPlayer.getPlayer().getPlaybackState());
    }

    /** A playing video stops while the person is away from the feed and plays again on return. */
    @Test
    public void videoStopsWhileAwayAndPlaysOnReturn() throws Exception {
        postVideo();
        Backend.signIn(alice);
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Launching the package's launch intent goes through the app's entry activity, as the
        // launcher would.
        Activity splash = AppHost.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The activity that the entry screen started is built with an ActivityController so the
        // test can step its lifecycle by hand.
        ActivityController<MainFeedActivity> feed = Robolectric.buildActivity(MainFeedActivity.class,
                Shadows.shadowOf(splash).getNextStartedActivity()).setup();
        home = feed.get();
        AppHost.settle(4000);
        Backend.pass(1000);

        PostPageViewHolder page = HomeFeedTest.firstPage(home);
        assertTrue(page.bottomVideoPlayer.isShown());
        assertTrue(page.bottomVideoPlayer.isPlaying());
        // The person leaves the app with Home, then comes back to the feed.
        feed.pause().stop();
        assertFalse(page.bottomVideoPlayer.isPlaying());
        feed.restart().resume();
        // Gives playback time to restart after resume before the check.
        Backend.pass(500);
        assertTrue(page.bottomVideoPlayer.isPlaying());
    }

    /** A sensitive post is covered until the viewer taps "see anyway". */
    @Test
    public void seeAnywayUncoversASensitivePost() throws Exception {
        JsonObject nsfw = new JsonObject();
        JsonObject post = new JsonObject();
        post.addProperty("nsfw", true);
        nsfw.add("post", post);
        // Marks setUp's post nsfw before bob is created and starts following alice.
        Backend.call("PUT", "/posts/" + postId, alice, nsfw);
        JsonObject bob = Backend.register("bob");
        // Bob follows alice so that her post is the one his home feed shows.
        Backend.call("POST", "/users/" + alice.get("id").getAsLong() + "/follow", bob, null);
        openHomeAs(bob);

        PostPageViewHolder page = HomeFeedTest.firstPage(home);
        assertNotNull(page.nsfwView);
        assertEquals(View.VISIBLE, page.nsfwView.getVisibility());
        // While the cover is up, the caption must not be shown.
        assertFalse(page.postInfoView.findViewById(R.id.caption).isShown());

        page.nsfwView.findViewById(R.id.see_anyway_button).performClick();
        Backend.pass(2000);

        // The first page is looked up again instead of reusing the old holder, so the check reads
        // whichever holder shows the post after the click.
        page = HomeFeedTest.firstPage(home);
        // Either outcome counts as uncovered: the cover view is gone, or it is no longer visible.
        assertTrue(page.nsfwView == null || page.nsfwView.getVisibility() != View.VISIBLE);
        assertTrue(page.postInfoView.findViewById(R.id.caption).isShown());
    }
}
