package com.lormetia.frontback.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lormetia.frontback.API.FeedType;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.R;
import com.lormetia.frontback.feed.adapters.vh.PostPageViewHolder;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A signed-in user opens the app and the home feed shows their post as a post page (the
 * feed adapter's list holder bound to that post).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class HomeFeedTest {
    @Rule
    public final Backend backend = new Backend();

    /** Registers alice with one post, signs her in and opens the home feed; returns her account. */
    private JsonObject openHomeWithOnePost(String caption) throws Exception {
        JsonObject user = Backend.register("alice");
        postId = Backend.post(user, caption).get("id").getAsLong();
        if (likedBeforeOpening) {
            Backend.call("POST", "/posts/" + postId + "/like", user, null);
        }
        // The session the app keeps after signing in.
        Backend.signIn(user);

        home = AppHost.startApp();
        AppHost.settle(4000);
        return user;
    }

    private Activity home;
    private long postId;
    private boolean likedBeforeOpening;

    /** The first post page of the feed screen. */
    static PostPageViewHolder firstPage(Activity home) {
        RecyclerView list = home.findViewById(R.id.ptr_pager);
        assertNotNull(list);
        assertTrue(list.getChildCount() > 0);
        RecyclerView.ViewHolder first = list.getChildViewHolder(list.getChildAt(0));
        assertTrue(first instanceof PostPageViewHolder);
        return (PostPageViewHolder) first;
    }

    @Test
    public void homeFeedShowsTheUsersPost() throws Exception {
        openHomeWithOnePost("hello feed");

        assertTrue(home instanceof MainFeedActivity);
        RecyclerView list = home.findViewById(R.id.ptr_pager);
        assertNotNull(list);
        assertTrue(list.getChildCount() > 0);
        RecyclerView.ViewHolder first = list.getChildViewHolder(list.getChildAt(0));
        assertTrue(first instanceof PostPageViewHolder);
        assertEquals("hello feed", ((PostPageViewHolder) first).getFeedPost().getPost().getCaption());
        // The author, the caption and the reason lie over the bottom of the photo, on the screen.
        android.graphics.Bitmap shot = android.graphics.BitmapFactory.decodeFile(
                AppHost.screenshot(home, new java.io.File("target/home_feed.png")).getPath());
        int screen = home.getWindow().getDecorView().getHeight();
        // The post not seen yet shows its marker, an orange dot drawn on the screen.
        android.graphics.Rect dot = new android.graphics.Rect();
        android.view.View seen = ((PostPageViewHolder) first).seenView;
        assertTrue(seen.isShown() && seen.getGlobalVisibleRect(dot) && dot.width() > 0 && dot.height() > 0);
        assertEquals(0xFFFF8A00, shot.getPixel(dot.centerX(), dot.centerY()));
        for (int id : new int[] {R.id.name, R.id.caption, R.id.combofeed_reason}) {
            android.view.View text = first.itemView.findViewById(id);
            int[] at = new int[2];
            text.getLocationOnScreen(at);
            assertTrue(id + " at " + at[1] + "+" + text.getHeight(), text.getHeight() > 0 && at[1] + text.getHeight() <= screen);
        }
        // The author, the caption, the age and the reason read over the photo.
        for (int id : new int[] {R.id.name, R.id.caption, R.id.main_reason_time, R.id.tv_reason}) {
            assertReadable(shot, first.itemView.findViewById(id));
        }
        assertTrue(AppHost.texts(home).containsAll(java.util.Arrays.asList("alice", "hello feed")));
    }

    /** A tap on the heart of a post page likes the post on the server (sent after the 1 s delay). */
    @Test
    public void tappingTheHeartLikesThePost() throws Exception {
        JsonObject user = openHomeWithOnePost("like me");
        PostPageViewHolder page = firstPage(home);
        long postId = page.getFeedPost().getPost().getId();

        page.likeButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppHost.settle(3000);

        JsonObject post = Backend.call("GET", "/posts/" + postId, user, null).getAsJsonObject("post");
        assertTrue(post.get("has_liked").getAsBoolean());
        assertEquals(1, post.get("likes_count").getAsInt());
    }

    /**
     * Posts that a followed user liked reach the home feed named by that friend (the reply's
     * users), each with the age of its reason (a post of two hours liked just now reads "just now");
     * with two of one author liked, every post served is shown, each as its own page (the code draws
     * folder rows only where ShareSettings.isNeverEnabled, which is off).
     */
    @Test
    public void postsLikedByAFriendNameTheFriend() throws Exception {
        JsonObject alice = Backend.register("alice");
        JsonObject bob = Backend.register("bob");
        JsonObject carol = Backend.register("carol");
        postId = Backend.post(alice, "liked by carol").get("id").getAsLong();
        long second = Backend.post(alice, "also liked by carol").get("id").getAsLong();
        long own = Backend.post(bob, "my own").get("id").getAsLong();
        Backend.call("POST", "/users/" + carol.get("id").getAsLong() + "/follow", bob, null);
        Backend.call("POST", "/posts/" + postId + "/like", carol, null);
        Backend.call("POST", "/posts/" + second + "/like", carol, null);
        backend.server().backdatePost(postId, 120);
        backend.server().backdatePost(own, 10);
        Backend.signIn(bob);
        home = AppHost.startApp();
        AppHost.settle(4000);

        java.util.Set<Long> served = new java.util.HashSet<>();
        for (com.google.gson.JsonElement post : Backend.call("GET", "/me/combofeed", bob, null).getAsJsonArray("posts")) {
            served.add(post.getAsJsonObject().get("id").getAsLong());
        }
        RecyclerView list = home.findViewById(R.id.ptr_pager);
        java.util.Set<Long> shown = new java.util.HashSet<>();
        java.util.List<String> texts = new java.util.ArrayList<>();
        java.util.List<String> oldLiked = null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppHost.settle(300);
            long id = ((PostPageViewHolder) list.findViewHolderForAdapterPosition(i)).getFeedPost().getPost().getId();
            shown.add(id);
            texts.addAll(AppHost.texts(home));
            if (id == postId) {
                oldLiked = AppHost.texts(home);
            }
        }
        assertEquals(3, served.size());
        assertEquals(served, shown);
        assertTrue(texts.toString(), texts.contains("carol liked"));
        // The ages read in words, whole alone (10 minutes); beside
        // its reason, the age of the like, not of the post (2h).
        assertTrue(texts.toString(), texts.contains("10 minutes ago"));
        assertTrue(oldLiked.toString(), oldLiked.containsAll(java.util.Arrays.asList("carol liked", "just now"))
                && !oldLiked.contains("2h"));
        AppHost.screenshot(home, new java.io.File("target/home_feed_times.png"));

        // The top bar shows the app's name; a tap on it brings the feed back to its first post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        android.widget.TextView title = home.findViewById(R.id.groupTitle);
        assertEquals("Frontback", title.getText().toString());
        AppHost.tap(home, title);
        AppHost.settle(500);
        assertEquals(0, ((android.support.v7.widget.LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        // Following from the feed: on the last post, of alice whom bob doesn't follow, a swipe up
        // takes the top bar away; the post's follow button shows below the see-through toolbar.
        list.scrollToPosition(2);
        AppHost.settle(300);
        swipeUp(home, list.getHeight() / 2f);
        PostPageViewHolder last = (PostPageViewHolder) list.findViewHolderForAdapterPosition(2);
        AppHost.screenshot(home, new java.io.File("target/home_feed_follow.png"));
        assertEquals(postId, last.getFeedPost().getPost().getId());
        assertEquals(0, last.itemView.getTop());
        AppHost.tap(home, last.followUserButton);
        AppHost.settle(2000);
        assertTrue(last.followUserButton.isSelected());
        assertTrue(Backend.call("GET", "/me/following", bob, null).getAsJsonArray("users").contains(alice.get("id")));
    }

    /** A finger's slow swipe up through the window, from low on the screen, by the given pixels. */
    static void swipeUp(Activity activity, float by) {
        android.view.View root = activity.getWindow().getDecorView();
        float x = root.getWidth() / 2f;
        float y = root.getHeight() * 0.8f;
        long down = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                    android.view.MotionEvent.ACTION_MOVE, x, y - by * i / 20, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                android.view.MotionEvent.ACTION_UP, x, y - by, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppHost.settle(500);
    }

    /** The text, drawn in the screen's picture, stands out from what lies behind it (at its end) by 4.5 to 1 or more. */
    static void assertReadable(android.graphics.Bitmap shot, android.widget.TextView text) {
        android.graphics.Rect at = new android.graphics.Rect();
        assertTrue(text.getText() + " not shown", text.isShown() && text.getGlobalVisibleRect(at));
        int behind = shot.getPixel(at.right - 2, at.centerY());
        double contrast = android.support.v4.graphics.ColorUtils.calculateContrast(text.getCurrentTextColor(), behind);
        assertTrue(text.getText() + ": " + contrast, contrast >= 4.5);
    }

    /**
     * Grid form: the toolbar's overflow entry "Grid / list" shows the home feed
     * as three square cells a row; a tap on a cell opens that post in the list.
     */
    @Test
    public void gridShowsSquareCellsAndATapOpensThePost() throws Exception {
        JsonObject alice = Backend.register("alice");
        for (int i = 1; i <= 6; i++) {
            Backend.post(alice, "post " + i);
        }
        Backend.signIn(alice);
        home = AppHost.startApp();
        AppHost.settle(4000);

        android.support.v7.widget.ActionMenuView actions = null;
        android.view.ViewGroup toolbar = home.findViewById(R.id.main_toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.support.v7.widget.ActionMenuView) {
                actions = (android.support.v7.widget.ActionMenuView) toolbar.getChildAt(i);
            }
        }
        AppHost.tap(home, actions.getChildAt(actions.getChildCount() - 1));
        AppHost.settle(300);
        android.view.View entry = com.lormetia.frontback.reactions.ReactionsFixture.textView(
                shadowOf(home.getApplication()).getLatestPopupWindow().getContentView(), home.getString(R.string.feed_menu_view_mode));
        while (!(entry.getParent() instanceof android.widget.ListView)) {
            entry = (android.view.View) entry.getParent();
        }
        android.widget.ListView menu = (android.widget.ListView) entry.getParent();
        menu.performItemClick(entry, menu.indexOfChild(entry), 0);
        AppHost.settle(1000);

        RecyclerView list = home.findViewById(R.id.ptr_pager);
        AppHost.screenshot(home, new java.io.File("target/home_feed_grid.png"));
        int width = list.getWidth() / 3;
        for (int i = 0; i < 6; i++) {
            android.view.View cell = list.findViewHolderForAdapterPosition(i).itemView;
            assertTrue(i + ": " + cell.getWidth() + "x" + cell.getHeight() + " at " + cell.getLeft() + "," + cell.getTop(),
                    Math.abs(cell.getWidth() - width) <= 2 && cell.getHeight() == cell.getWidth()
                            && Math.abs(cell.getLeft() - i % 3 * width) <= 2 && cell.getTop() == i / 3 * cell.getHeight());
        }
        long tapped = ((com.lormetia.frontback.feed.adapters.vh.AbstractPostViewHolder) list.findViewHolderForAdapterPosition(4))
                .getFeedPost().getPost().getId();
        AppHost.tap(home, list.findViewHolderForAdapterPosition(4).itemView);
        AppHost.settle(1000);
        PostPageViewHolder page = firstPage(home);
        assertEquals(tapped, page.getFeedPost().getPost().getId());
        assertTrue(page.itemView.getTop() == 0 && page.itemView.getHeight() == list.getHeight());
    }

    /** The drawer's Popular entry opens the popular feed, the most liked post first. */
    @Test
    public void drawerPopularOpensThePopularFeed() throws Exception {
        likedBeforeOpening = true;
        JsonObject alice = openHomeWithOnePost("popular one");
        Backend.call("POST", "/posts/" + postId + "/like", Backend.register("bob"), null);
        long newer = Backend.post(alice, "less popular").get("id").getAsLong();
        Backend.call("POST", "/posts/" + newer + "/like", alice, null);

        home.findViewById(R.id.menu_popular).performClick();
        Activity popular = AppHost.follow(home);
        AppHost.settle(4000);
        home = popular;

        assertTrue(popular instanceof FeedActivity);
        assertEquals(FeedType.POPULAR, ((FeedActivity) popular).getFeedParams().getFeedType());
        assertEquals(postId, firstPage(home).getFeedPost().getPost().getId());
    }
}
