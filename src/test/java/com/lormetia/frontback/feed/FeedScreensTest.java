package com.lormetia.frontback.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lormetia.frontback.API.FeedType;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.R;
import com.lormetia.frontback.feed.adapters.vh.AbstractPostViewHolder;
import com.lormetia.frontback.feed.adapters.vh.PostPageViewHolder;
import com.lormetia.frontback.groups.GroupsFixture;
import com.lormetia.frontback.login.adapters.vh.LoginPageViewHolder;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The feeds that open from the home feed (an author's profile, a hashtag of a
 * caption, the private feed of the drawer, a group's feed) and from a deep link to a post.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedScreensTest {
    @Rule
    public final Backend backend = new Backend();
    private JsonObject alice;
    private JsonObject bob;
    private long postId;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        alice = Backend.register("alice");
        bob = Backend.register("bob");
        postId = Backend.post(alice, "sunset at #beach").get("id").getAsLong();
        Backend.call("POST", "/users/" + alice.get("id").getAsLong() + "/follow", bob, null);
    }

    private void openHomeAs(JsonObject user) throws Exception {
        Backend.signIn(user);
        home = AppHost.startApp();
        AppHost.settle(4000);
    }

    /** The first post shown, as a page or as a grid cell. */
    private static AbstractPostViewHolder firstPage(Activity feed) {
        RecyclerView list = feed.findViewById(R.id.ptr_pager);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof AbstractPostViewHolder) {
                return (AbstractPostViewHolder) holder;
            }
            rows.append(holder.getClass().getSimpleName()).append(' ');
        }
        throw new AssertionError("no post shown in " + rows + list.getAdapter().getItemCount() + AppHost.texts(feed));
    }

    private static Activity next(Activity from) throws Exception {
        Activity feed = AppHost.follow(from);
        AppHost.settle(3000);
        return feed;
    }

    /** The author's name on a post opens their profile feed with its header. */
    @Test
    public void authorNameOpensTheProfileFeed() throws Exception {
        openHomeAs(bob);
        ((PostPageViewHolder) firstPage(home)).postInfoView.findViewById(R.id.name).performClick();
        Activity profile = next(home);

        AppHost.screenshot(profile, new File("target/feed_profile.png"));
        assertEquals(FeedType.USER, ((FeedActivity) profile).getFeedParams().getFeedType());
        assertEquals("alice", ((TextView) profile.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("1", ((TextView) profile.findViewById(R.id.tv_followers_count)).getText().toString());
        assertEquals(postId, firstPage(profile).getFeedPost().getPost().getId());
    }

    /** The @name in each of two posts' captions opens the profile feed of the user it names. */
    @Test
    public void captionMentionsOpenTheirUsers() throws Exception {
        Backend.register("carol");
        Backend.register("dave");
        Backend.post(alice, "coffee with @carol");
        Backend.post(alice, "lunch with @dave");
        openHomeAs(bob);

        RecyclerView list = home.findViewById(R.id.ptr_pager);
        String[] names = {"dave", "carol"}; // newest post first
        for (int position = 0; position < names.length; position++) {
            list.scrollToPosition(position);
            AppHost.settle(500);
            TextView caption = ((PostPageViewHolder) list.findViewHolderForAdapterPosition(position))
                    .postInfoView.findViewById(R.id.caption);
            tapText(caption, "@" + names[position]);
            Activity profile = next(home);

            AppHost.screenshot(profile, new File("target/feed_caption_mention.png"));
            assertEquals(FeedType.USER, ((FeedActivity) profile).getFeedParams().getFeedType());
            assertEquals(names[position], ((TextView) profile.findViewById(R.id.tv_username)).getText().toString());
        }
    }

    /** A finger's tap (down, then up) on the given words of a text on screen. */
    private static void tapText(TextView view, String words) {
        int offset = view.getText().toString().indexOf(words) + 1;
        android.text.Layout layout = view.getLayout();
        int line = layout.getLineForOffset(offset);
        float x = view.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset);
        float y = view.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The drawer's Nearby entry lists the posts around the device, nearest first. */
    @Test
    public void drawerNearbyListsTheNearestPostFirst() throws Exception {
        long nearest = postAt("by the tower", 48.8584, 2.2945);
        postAt("in Sydney", -33.8568, 151.2153);
        postAt("in London", 51.5194, -0.1270);
        AppHost.grant(
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager locations = (android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
        openHomeAs(bob);

        home.findViewById(R.id.menu_nearby).performClick();
        Activity nearby = AppHost.follow(home);
        android.location.Location paris = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
        paris.setLatitude(48.857);
        paris.setLongitude(2.295);
        paris.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(paris);
        AppHost.settle(3000);

        assertEquals(FeedType.NEARBY_ME, ((FeedActivity) nearby).getFeedParams().getFeedType());
        assertEquals(nearest, firstPage(nearby).getFeedPost().getPost().getId());
    }

    /** A public post of alice's made at the given place; returns its id. */
    private long postAt(String caption, double latitude, double longitude) throws Exception {
        JsonObject draft = new JsonObject();
        draft.addProperty("caption", caption);
        draft.addProperty("url", Backend.BASE + "/assets/place.jpg");
        draft.addProperty("latitude", latitude);
        draft.addProperty("longitude", longitude);
        JsonObject body = new JsonObject();
        body.add("post", draft);
        return Backend.call("POST", "/posts", alice, body).getAsJsonObject("post").get("id").getAsLong();
    }

    /** The feed's first row is the login page for a guest on the home feed, and only there. */
    @Test
    public void onlyAGuestsHomeFeedStartsWithTheLoginPage() throws Exception {
        Activity guestHome = AppHost.startApp();
        AppHost.settle(3000);
        RecyclerView list = guestHome.findViewById(R.id.ptr_pager);
        assertTrue(list.getChildViewHolder(list.getChildAt(0)) instanceof LoginPageViewHolder);

        Activity profile = AppHost.launch(FeedActivity.start(guestHome, alice.get("id").getAsLong(), "alice"));
        AppHost.settle(3000);
        assertEquals(postId, firstPage(profile).getFeedPost().getPost().getId());
    }

    /** A #tag in a caption opens the feed of that tag; that feed opened at a post shows it as its page. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h731dp-xxhdpi")
    public void hashtagInCaptionOpensTheTagFeed() throws Exception {
        long newer = Backend.post(alice, "dunes at #beach").get("id").getAsLong();
        openHomeAs(bob);
        TextView caption = ((PostPageViewHolder) firstPage(home)).postInfoView.findViewById(R.id.caption);
        Spanned text = (Spanned) caption.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(caption);
        Activity tag = next(home);

        assertEquals(FeedType.HASH_TAG, ((FeedActivity) tag).getFeedParams().getFeedType());
        assertEquals(newer, firstPage(tag).getFeedPost().getPost().getId());

        // Opened at its second post, as a search result opens it: that post's top at the list's top, no band of the one before.
        // Read under the list's top: after the feed's refresh rebinds its rows, the post before stays laid out just above it.
        FeedActivity.startAtPosition(tag, ((FeedActivity) tag).getFeedParams(), false, 1);
        Activity atPost = next(tag);
        AppHost.screenshot(atPost, new File("target/feed_tag_at_post.png"));
        RecyclerView list = atPost.findViewById(R.id.ptr_pager);
        android.view.View page = list.findChildViewUnder(list.getWidth() / 2f, 0);
        assertTrue(list.getChildViewHolder(page) instanceof AbstractPostViewHolder);
        assertTrue(page.getTop() + " " + page.getHeight(), page.getTop() == 0 && page.getHeight() == list.getHeight());
        assertEquals(postId, ((AbstractPostViewHolder) list.getChildViewHolder(page)).getFeedPost().getPost().getId());
    }

    /** The drawer's private entry opens the private feed with the user's private post. */
    @Test
    public void drawerPrivateOpensThePrivateFeed() throws Exception {
        JsonObject body = new JsonObject();
        JsonObject draft = new JsonObject();
        draft.addProperty("caption", "just for me");
        draft.addProperty("url", Backend.BASE + "/assets/secret.jpg");
        body.add("post", draft);
        long privateId = Backend.call("POST", "/private/posts", alice, body).getAsJsonObject("post").get("id").getAsLong();
        openHomeAs(alice);

        home.findViewById(R.id.menu_private).performClick();
        Activity feed = next(home);

        assertEquals(FeedType.GROUPS, ((FeedActivity) feed).getFeedParams().getFeedType());
        assertEquals(privateId, firstPage(feed).getFeedPost().getPost().getId());
    }

    /** The private feed in grid form: a private post's cell shows the private placeholder, not the like button. */
    @Test
    public void privateFeedGridHidesTheLikeButton() throws Exception {
        JsonObject body = new JsonObject();
        JsonObject draft = new JsonObject();
        draft.addProperty("caption", "just for me");
        draft.addProperty("url", Backend.BASE + "/assets/secret.jpg");
        body.add("post", draft);
        Backend.call("POST", "/private/posts", alice, body);
        openHomeAs(alice);
        home.findViewById(R.id.menu_private).performClick();
        Activity feed = next(home);

        shadowOf(feed).clickMenuItem(R.id.action_feed_view_mode);
        AppHost.settle(1000);

        android.view.View cell = firstPage(feed).itemView;
        assertEquals(android.view.View.VISIBLE, cell.findViewById(R.id.iv_placeholder).getVisibility());
        assertEquals(android.view.View.INVISIBLE, cell.findViewById(R.id.fl_bg_like).getVisibility());
    }

    /** A group's feed, opened as the group screens open it, lists the group's post. */
    @Test
    public void groupFeedListsTheGroupsPost() throws Exception {
        long groupId = GroupsFixture.createGroup(alice, "Hikers", "private").get("id").getAsLong();
        JsonObject body = new JsonObject();
        JsonObject draft = new JsonObject();
        draft.addProperty("caption", "summit");
        draft.addProperty("url", Backend.BASE + "/assets/summit.jpg");
        body.add("post", draft);
        long groupPostId = Backend.call("POST", "/groups/" + groupId + "/posts", alice, body)
                .getAsJsonObject("post").get("id").getAsLong();
        openHomeAs(alice);

        FeedActivity.startGroupFeedAtIndex(home, groupId, 0);
        Activity feed = next(home);

        AppHost.screenshot(feed, new File("target/feed_group.png"));
        assertEquals(Long.valueOf(groupId), ((FeedActivity) feed).getFeedParams().getIdentifier());
        assertEquals(groupPostId, firstPage(feed).getFeedPost().getPost().getId());
    }

    /** A link to a post (frontback://posts/<id>) opens the main feed and on it the single-post feed. */
    @Test
    public void deepLinkOpensThePost() throws Exception {
        Backend.signIn(bob);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("frontback://posts/" + postId));
        // As the system resolves it: the manifest's VIEW filter for the app scheme.
        link.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0)
                .activityInfo.getComponentName());
        home = AppHost.launch(link);
        assertTrue(home instanceof MainFeedActivity);
        Activity single = next(home);

        assertEquals(FeedType.SINGLE_POST, ((FeedActivity) single).getFeedParams().getFeedType());
        assertEquals(postId, firstPage(single).getFeedPost().getPost().getId());
    }
}
