/*
 * Drives SearchActivity from start to finish against the back-end replacement. Each test registers
 * accounts and posts through Backend, signs in, launches the activity and types into the toolbar
 * SearchView through search and type. Those helpers move the main looper's clock past the
 * debounce. Results are found in the drawn view tree by shown text (row, findText), by tag
 * (collectTagged) or by class (find). Tests then check sizes, counts in tab titles and, through
 * AppHost.follow, where taps lead. Screenshots are written under target. The admins rule has order
 * -2, so it runs outside the Backend rule, and the property is already set when the Backend rule's
 * set-up runs.
 */
package com.lormetia.frontback.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import com.google.gson.JsonObject;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.R;
import com.lormetia.frontback.API.FeedType;
import com.lormetia.frontback.common.activities.PeopleActivity;
import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.feed.FeedActivity;
import com.lormetia.frontback.feed.views.FollowUserButton;
import com.lormetia.frontback.groups.GroupsFixture;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The search, started from the Intent that SearchActivity.launch(activity, null) builds: a typed
 * query is sent to the back-end replacement and the found user shows in the results; from a result
 * row the person follows, opens the result (kept as a recent query) or sees that nothing
 * matched.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class SearchJobsTest {
    /** "root" is staff on the back-end replacement: it puts posts in the World feed. */
    @Rule(order = -2)
    public final ExternalResource admins = new ExternalResource() {
        @Override
        protected void before() {
            // The back-end replacement reads this property to decide which registered account
            // names are staff.
            System.setProperty("backend.admins", "root");
        }

        @Override
        protected void after() {
            // Cleared after each test, so later test classes don't see root as staff.
            System.clearProperty("backend.admins");
        }
    };
    /**
     * Backend is used as a JUnit rule here at the default order 0, inside the admins rule.
     */
    @Rule
    public final Backend backend = new Backend();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void typedQueryFindsTheUser() throws Exception {
        JsonObject alice = Backend.register("alice");
        JsonObject bobby = Backend.register("bobby");
        JsonObject root = Backend.register("root");
        // root puts each of bobby's posts in the World feed through PUT /world/{id}. The order
        // Lake, Forest, Dunes means newest first shows Dunes, Forest, Lake.
        for (String caption : new String[]{"Lake", "Forest", "Dunes"}) {
            Backend.call("PUT", "/world/" + Backend.post(bobby, caption).get("id").getAsLong(), root, null);
        }
        Backend.signIn(alice);

        SearchActivity activity = (SearchActivity) AppHost.launch(new Intent(app, SearchActivity.class));
        // The strips take their posts after a 200 ms debounce on the main looper: time passes.
        Backend.pass(1000);
        // The screen opens on its suggested feeds, each under a header row (logo and title); the
        // result tabs only come with the search.
        AppHost.screenshot(activity, new File("target/search_suggestions.png"));
        // Before any query, only the two suggestion headers carry shown text.
        assertEquals(Arrays.asList("Staff picks", "World"), AppHost.texts(activity));
        assertFalse(activity.findViewById(R.id.tabLayout).isShown());
        View world = row(activity, "World");
        assertEquals(R.id.suggestion_header, world.getId());
        ImageView logo = (ImageView) world.findViewById(R.id.iv_logo);
        assertTrue(logo.isShown() && logo.getWidth() > 0 && logo.getDrawable() != null);
        // 48 dp converted to pixels by the display density. At xxhdpi the density is 3, so the
        // header must be at least 144 px tall.
        assertTrue(world.getHeight() >= 48 * app.getResources().getDisplayMetrics().density);
        // Under the header, the World feed's posts as cells in a strip, newest first.
        List<View> cells = new ArrayList<>();
        // The strip is looked up under the header's parent, so these are the World feed's cells
        // and not the Staff picks ones.
        collectCells((ViewGroup) ((View) world.getParent()).findViewById(R.id.rv_suggestions), cells);
        assertEquals(3, cells.size());
        for (View cell : cells) {
            ImageView photo = (ImageView) cell.findViewById(R.id.iv_photo);
            assertTrue(photo.isShown() && photo.getWidth() > 0 && photo.getHeight() > 0 && photo.getDrawable() != null);
        }
        // Cell 1 is Forest (newest first: Dunes, Forest, Lake). The opened feed must show Forest
        // but not the newer Dunes, so it starts at the tapped post.
        cells.get(1).performClick();
        AppHost.settle(500);
        Activity feed = AppHost.follow(activity);
        assertEquals(FeedType.WORLD, ((FeedActivity) feed).getFeedParams().getFeedType());
        assertTrue(AppHost.texts(feed).toString(), AppHost.texts(feed).contains("Forest"));
        assertFalse(AppHost.texts(feed).toString(), AppHost.texts(feed).contains("Dunes"));
        // Tapping the header row itself also leads to a World feed.
        world.performClick();
        assertEquals(FeedType.WORLD,
                ((FeedActivity) AppHost.follow(activity)).getFeedParams().getFeedType());
        // A private group named for Bob and a post with #bobtag give the Groups, Hashtags and
        // Posts tabs a match for bob.
        GroupsFixture.createGroup(alice, "Bob fans", "private");
        Backend.post(bobby, "At the lake #bobtag");

        search(activity, "bob");

        AppHost.screenshot(activity, new File("target/search.png"));
        assertTrue(AppHost.texts(activity).toString(), AppHost.texts(activity).contains("Users (1)"));
        assertTrue(AppHost.texts(activity).toString(),
                AppHost.texts(activity).stream().anyMatch(text -> text.startsWith("@bobby")));
        // Each tab a person taps starts with its section title, its first row right under it as in All.
        int underTitle = shownList(activity).getChildAt(0).getTop();
        // The tab strip is the TabLayout's first child, and its children are the tabs. Index 0 is
        // All and index 1 is Users, so 2 to 4 map to titles[0] to titles[2].
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabLayout)).getChildAt(0);
        String[] titles = {"Groups", "Hashtags", "Posts"};
        for (int tab = 2; tab <= 4; tab++) {
            AppHost.tap(activity, tabs.getChildAt(tab));
            AppHost.settle(1000);
            AppHost.screenshot(activity, new File("target/search_tab" + tab + ".png")); // a frame: the pager slides
            RecyclerView list = shownList(activity);
            List<String> drawn = GroupsFixture.drawnTexts(list);
            // The last text drawn in the list must be the tab's section title.
            assertEquals(drawn.toString(), titles[tab - 2], drawn.get(drawn.size() - 1));
            assertEquals(underTitle, list.getChildAt(0).getTop());
        }
    }

    /** The result list of the page the pager shows. */
    private static RecyclerView shownList(Activity activity) {
        // A page counts as shown when its left edge equals the pager's horizontal scroll, which
        // picks the page that has settled into view.
        ViewGroup pager = (ViewGroup) activity.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return (RecyclerView) pager.getChildAt(i).findViewById(R.id.rv_search);
            }
        }
        throw new AssertionError("no shown page");
    }

    /** From a search result: follow, see them in the following list, unfollow. */
    @Test
    public void followButtonOfAResultFollowsAndUnfollows() throws Exception {
        JsonObject alice = Backend.register("alice");
        JsonObject bobby = Backend.register("bobby");
        Backend.signIn(alice);

        SearchActivity activity = (SearchActivity) AppHost.launch(new Intent(app, SearchActivity.class));
        search(activity, "bob");
        // Takes the first FollowUserButton in bobby's row. Selected means following.
        FollowUserButton follow = find(row(activity, "@bobby"), FollowUserButton.class);
        assertFalse(follow.isSelected());

        follow.performClick();
        AppHost.settle(2000);
        AppHost.screenshot(activity, new File("target/search_followed.png"));
        assertTrue(follow.isSelected());
        // The server's following list is checked too, so the button state must match the back end.
        assertEquals(bobby.get("id").getAsLong(), following(alice).get(0).getAsLong());

        // The registration JSON is mapped straight to a CompactUser for PeopleActivity. The list
        // opened with 1 is expected to show bobby.
        CompactUser aliceUser = new Gson().fromJson(alice, CompactUser.class);
        Activity followingList = AppHost.launch(PeopleActivity.createIntent(app, 1, aliceUser));
        assertTrue(AppHost.texts(followingList).toString(), AppHost.texts(followingList).contains("bobby"));

        follow.performClick();
        AppHost.settle(2000);
        assertFalse(follow.isSelected());
        // Unfollowing must leave alice's following list on the server empty.
        assertEquals(0, following(alice).size());
    }

    @Test
    public void queryWithoutMatchShowsNoResult() throws Exception {
        JsonObject alice = Backend.register("alice");
        Backend.register("bobby");
        Backend.signIn(alice);

        SearchActivity activity = (SearchActivity) AppHost.launch(new Intent(app, SearchActivity.class));
        search(activity, "zzz");
        AppHost.screenshot(activity, new File("target/search_empty.png"));

        // The All tab shows a count of zero, and no shown text starts with @, so no user row is
        // drawn.
        assertTrue(AppHost.texts(activity).toString(), AppHost.texts(activity).contains("All (0)"));
        assertFalse(AppHost.texts(activity).toString(),
                AppHost.texts(activity).stream().anyMatch(text -> text.startsWith("@")));
    }

    /** Posts whose caption holds the word show as a grid of square cells; a tapped cell opens its post. */
    @Test
    public void foundPostsShowAsAGridOfSquareCells() throws Exception {
        JsonObject alice = Backend.register("alice");
        JsonObject bobby = Backend.register("bobby");
        // Five of the six captions contain sunset in some case, and City lights is the one left
        // out. That gives Posts (5).
        for (String caption : new String[]{"Sunset at the beach", "Red sunset", "Sunset over Paris", "City lights",
                "Sunset and friends", "Last sunset"}) {
            Backend.post(bobby, caption);
        }
        Backend.signIn(alice);

        SearchActivity activity = (SearchActivity) AppHost.launch(new Intent(app, SearchActivity.class));
        search(activity, "sunset");
        AppHost.screenshot(activity, new File("target/search_posts.png"));
        assertTrue(AppHost.texts(activity).toString(), AppHost.texts(activity).contains("Posts (5)"));

        // The newest post first, three square cells a row across the list.
        List<View> cells = new ArrayList<>();
        // Grid cells are found by their POSTS tag anywhere in the window, and only shown ones
        // count.
        collectTagged(activity.getWindow().getDecorView(), "POSTS", cells);
        assertEquals(5, cells.size());
        int width = activity.findViewById(R.id.viewPager).getWidth();
        for (View cell : cells) {
            // Each cell is a third of the pager width by integer division. For example, a 1233 px
            // pager gives 411 px square cells.
            assertEquals(width / 3, cell.getWidth());
            assertEquals(cell.getWidth(), cell.getHeight());
            assertTrue(((ImageView) cell.findViewById(R.id.iv_photo)).getDrawable() != null);
            View like = cell.findViewById(R.id.like_post_button_icon);
            assertTrue(like.isShown() && like.getWidth() > 0 && ((ImageView) like).getDrawable() != null);
        }
        // Cells 0 and 2 share a top, so one row holds three cells. Cell 3 starts where cell 0
        // ends, so it opens the second row.
        assertEquals(cells.get(0).getTop(), cells.get(2).getTop());
        assertEquals(cells.get(0).getBottom(), cells.get(3).getTop());

        // The matches newest first are Last sunset, Sunset and friends, Sunset over Paris, Red
        // sunset and Sunset at the beach. Cell 1 is Sunset and friends, and the feed must not show
        // the newer Last sunset.
        cells.get(1).performClick();
        AppHost.settle(500);
        Activity feed = AppHost.follow(activity);
        assertTrue(AppHost.texts(feed).toString(), AppHost.texts(feed).contains("Sunset and friends"));
        assertFalse(AppHost.texts(feed).toString(), AppHost.texts(feed).contains("Last sunset"));
    }

    /** An opened result keeps its query: it comes back in the field's suggestions until cleared. */
    @Test
    public void openedQueryComesBackInSuggestionsUntilCleared() throws Exception {
        JsonObject alice = Backend.register("alice");
        Backend.register("bobby");
        Backend.signIn(alice);

        SearchActivity activity = (SearchActivity) AppHost.launch(new Intent(app, SearchActivity.class));
        search(activity, "bob");
        // Opening a result is what stores bob as a recent query.
        row(activity, "@bobby").performClick();
        AppHost.settle(1000);

        SearchView searchView = (SearchView) activity.findViewById(R.id.action_search);
        // Typing b brings back the stored query bob as the only suggestion.
        type(searchView, "b");
        assertEquals("[bob]", suggestions(searchView).toString());

        // Settings' "clear recent searches" empties the same history.
        new android.provider.SearchRecentSuggestions(app, "com.lormetia.frontback.RecentSearchProvider",
                android.content.SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES).clearHistory();
        // After the clear, bo matches nothing. This shows the settings action and the field share
        // one history.
        type(searchView, "bo");
        assertEquals("[]", suggestions(searchView).toString());
    }

    /** The person taps the search field (its focus opens the result tabs) and types the query. */
    private static void search(SearchActivity activity, String query) {
        SearchView searchView = (SearchView) activity.findViewById(R.id.action_search);
        View field = searchView.findViewById(R.id.search_src_text);
        // Focus is cleared first, so requestFocus is a real change and the focus handling opens
        // the result tabs even if the field already had focus.
        field.clearFocus();
        field.requestFocus();
        AppHost.settle(500);
        type(searchView, query);
        // 3.5 s gives the request to the server time to come back and the results time to draw.
        AppHost.settle(3500);
    }

    private static void type(SearchView searchView, String query) {
        // false sets the text without submitting, so only the text-change path runs.
        searchView.setQuery(query, false);
        // The query is debounced for 300 ms on the main looper, whose clock only moves when told.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Lets the work started by the debounced query run.
        AppHost.settle(500);
    }

    private static List<String> suggestions(SearchView searchView) {
        List<String> out = new ArrayList<>();
        Cursor cursor = searchView.getSuggestionsAdapter().getCursor();
        // Reads the query column of each row until moveToPosition fails. A null cursor gives an
        // empty list, which prints as [].
        for (int i = 0; cursor != null && cursor.moveToPosition(i); i++) {
            out.add(cursor.getString(cursor.getColumnIndex("query")));
        }
        return out;
    }

    private static JsonArray following(JsonObject user) throws Exception {
        // Returns the users array of the signed-in account's following list on the server.
        return Backend.call("GET", "/me/following", user, null).getAsJsonArray("users");
    }

    /** The result row whose title starts with the given text. */
    private static View row(Activity activity, String prefix) {
        View view = findText(activity.getWindow().getDecorView(), prefix);
        if (view == null) {
            throw new AssertionError("no " + prefix + " in " + AppHost.texts(activity));
        }
        // Climbs from the matched text to the nearest clickable ancestor, which is the view that
        // takes the row's tap.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View findText(View view, String prefix) {
        // Searches depth first with children in order. Only shown TextViews match, so text on
        // pages out of view is skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().startsWith(prefix)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The strip's shown cells, those that hold a photo, in the order they lie. */
    private static void collectCells(ViewGroup strip, List<View> out) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            View cell = strip.getChildAt(i);
            // Only the strip's direct children are checked, and a child without iv_photo is left
            // out.
            if (cell.isShown() && cell.findViewById(R.id.iv_photo) != null) {
                out.add(cell);
            }
        }
    }

    private static void collectTagged(View view, String tag, List<View> out) {
        // The view is added before its children, so the list is in tree order. The search still
        // goes into a matched view's children.
        if (tag.equals(view.getTag()) && view.isShown()) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTagged(((ViewGroup) view).getChildAt(i), tag, out);
            }
        }
    }

    /**
     * Fails the test with the class's simple name when the row holds no view of that type.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        T found = findIn(view, type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found;
    }

    private static <T extends View> T findIn(View view, Class<T> type) {
        // Depth first, checking the view itself before its children, and returns the first match.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findIn(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
