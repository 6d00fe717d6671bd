/*
 * Checks the home feed's navigation drawer for a signed-in user with unread notifications and a
 * pending group invitation, and for a guest. Each test starts the app with AppHost.startApp and
 * opens the drawer through openDrawer. Layout is verified by shownEntries and assertShown, which
 * measure views in window coordinates through leftOf, topOf and bottomOf. Taps go through tapEntry
 * or AppHost.tap, and next reads the Intent the home activity started; assertFeed checks that it
 * targets FeedActivity with the expected feed type and identifier. tapEntry opens the drawer
 * before tapping and waits for it to close before reading the Intent.
 */
package com.lormetia.frontback.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lormetia.frontback.API.FeedParam;
import com.lormetia.frontback.API.FeedType;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.MyApplication;
import com.lormetia.frontback.R;
import com.lormetia.frontback.feed.FeedActivity;
import com.lormetia.frontback.friends.AddFriendsActivity;
import com.lormetia.frontback.groups.GroupsActivity;
import com.lormetia.frontback.groups.GroupsFixture;
import com.lormetia.frontback.login.LoginActivity;
import com.lormetia.frontback.notifications.NotificationsActivity;
import com.lormetia.frontback.reactions.ReactionsFixture;
import com.lormetia.frontback.common.utils.SessionStarter;
import com.lormetia.frontback.settings.SettingsActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The home feed's drawer (and a guest's log-in entry), opened from the toolbar's
 * navigation button: each entry shows its icon and label, and a tap on what a person sees opens
 * its screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class DrawerNavigationTest {
    /**
     * Labels in their top-to-bottom screen order; shownEntries requires each row to sit below the
     * one before it in this order.
     */
    private static final String[] ENTRIES = {"Home", "Private", "Popular", "Recent", "Nearby", "Groups", "Add friends"};

    @Rule
    public final Backend backend = new Backend();

    @Test
    public void signedInDrawerListsTheEntriesAndOpensTheirScreens() throws Exception {
        JsonObject alice = Backend.register("alice");
        // Gives alice a display name on the server through PUT /me; the header check below looks
        // for it beside her username.
        JsonObject name = new JsonObject();
        name.addProperty("name", "Alice Liddell");
        JsonObject body = new JsonObject();
        body.add("user", name);
        Backend.call("PUT", "/me", alice, body);
        alice.addProperty("name", "Alice Liddell");
        JsonObject bob = Backend.register("bob");
        // bob follows alice and then invites her to his private group, which gives her two unread
        // notifications and one pending group invitation.
        Backend.call("POST", "/users/" + alice.get("id").getAsLong() + "/follow", bob, null);
        GroupsFixture.invite(bob, GroupsFixture.createGroup(bob, "Hikers", "private").get("id").getAsLong(), alice);
        Backend.signIn(alice);
        // The session start that a signed-in user's app start runs: unread notifications, groups.
        // (MyApplication.onCreate ran it for the guest before this test signed alice in.)
        Field starter = MyApplication.class.getDeclaredField("dataManager");
        // The field is private, so it is made accessible to call start() on the application's own
        // SessionStarter.
        starter.setAccessible(true);
        ((SessionStarter) starter.get(RuntimeEnvironment.getApplication())).start();
        Activity home = AppHost.startApp();
        AppHost.settle(3000);

        openDrawer(home, true);
        AppHost.screenshot(home, new File("target/drawer.png"));
        // The first row's top is kept, to check that the header ends above the entries.
        int previousTop = shownEntries(home, ENTRIES);
        View header = home.findViewById(R.id.drawer_header);
        assertTrue("the header sits above the entries", bottomOf(header) <= previousTop);
        assertShown(header.findViewById(R.id.iv_avatar), 48);
        assertEquals("alice", ReactionsFixture.textView(header, "alice").getText().toString());
        assertNotNull(ReactionsFixture.textView(header, "Alice Liddell"));
        assertShown(header.findViewById(R.id.iv_notifications), 48);
        assertShown(header.findViewById(R.id.iv_settings), 48);
        // Passing 0 only requires the counter to be shown, sized and drawn, with no minimum touch
        // size.
        assertShown(header.findViewById(R.id.notifications_counter), 0);
        // Two unread on the server: bob's follow and his invitation.
        assertEquals("2", ((TextView) header.findViewById(R.id.notifications_counter)).getText().toString());
        // The group badge (the invitation) beside the Groups label.
        TextView groups = label(home, "Groups");
        TextView badge = home.findViewById(R.id.menu_groups).findViewById(R.id.badge);
        assertShown(badge, 0);
        assertEquals("1", badge.getText().toString());
        // The badge must start right of the label's end, with its top above the label's bottom, so
        // it sits beside the text on the same line.
        assertTrue(leftOf(badge) >= leftOf(groups) + groups.getWidth() && topOf(badge) < bottomOf(groups));

        AppHost.tap(home, header.findViewById(R.id.iv_notifications));
        assertEquals(NotificationsActivity.class.getName(), next(home).getComponent().getClassName());
        AppHost.tap(home, header.findViewById(R.id.iv_settings));
        assertEquals(SettingsActivity.class.getName(), next(home).getComponent().getClassName());

        // Tapping Home on the home screen only closes the drawer; the null next Intent shows that
        // nothing was started.
        AppHost.tap(home, label(home, "Home"));
        openDrawer(home, false);
        assertNull(shadowOf(home).getNextStartedActivity());
        // Private opens the groups feed with identifier 0, while Popular, Recent and Nearby carry
        // a null identifier.
        assertFeed(tapEntry(home, "Private"), FeedType.GROUPS, 0L);
        assertFeed(tapEntry(home, "Popular"), FeedType.POPULAR, null);
        assertFeed(tapEntry(home, "Recent"), FeedType.RECENT, null);
        assertFeed(tapEntry(home, "Nearby"), FeedType.NEARBY_ME, null);
        assertEquals(AddFriendsActivity.class.getName(), tapEntry(home, "Add friends").getComponent().getClassName());
        Intent list = tapEntry(home, "Groups");
        assertEquals(GroupsActivity.class.getName(), list.getComponent().getClassName());
        // The launched groups list must show bob's group, to which alice is invited.
        Activity groupsList = AppHost.launch(list);
        assertTrue(AppHost.texts(groupsList).toString(), AppHost.texts(groupsList).contains("Hikers"));
    }

    @Test
    public void guestDrawerLogsIn() throws Exception {
        Activity home = AppHost.startApp();

        openDrawer(home, true);
        AppHost.screenshot(home, new File("target/drawer_guest.png"));
        // A guest sees only the five feed entries, while the header, Groups and Add friends are
        // hidden.
        shownEntries(home, "Home", "Private", "Popular", "Recent", "Nearby");
        assertFalse(home.findViewById(R.id.drawer_header).isShown());
        assertFalse(home.findViewById(R.id.menu_groups).isShown());
        assertFalse(home.findViewById(R.id.menu_add_friends).isShown());
        TextView login = ReactionsFixture.textView(home.findViewById(R.id.navigation_view), "Log in");
        assertNotNull(AppHost.texts(home).toString(), login);
        assertShown(login, 48);

        AppHost.tap(home, login);
        Intent next = next(home);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The log-in entry opens LoginActivity with EXTRA_TYPE 0, the log-in mode, as opposed to 1
        // for sign-up.
        assertEquals(0, next.getIntExtra("EXTRA_TYPE", -1));
    }

    /**
     * Taps the toolbar's navigation button (when asked to open) and lets the drawer's animation
     * run to its end: the clock moves and the window is drawn in turns.
     */
    private static void openDrawer(Activity home, boolean open) {
        if (open) {
            Toolbar toolbar = home.findViewById(R.id.main_toolbar);
            View navigation = null;
            // The navigation button is taken as an ImageButton child of the toolbar; if there are
            // several, the loop keeps the last.
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                if (toolbar.getChildAt(i) instanceof ImageButton) {
                    navigation = toolbar.getChildAt(i);
                }
            }
            assertNotNull("the toolbar's navigation button", navigation);
            assertTrue(((ImageButton) navigation).getDrawable() != null);
            AppHost.tap(home, navigation);
        }
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        View root = home.getWindow().getDecorView();
        // One frame bitmap, sized to the decor view, is reused for every draw.
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Runs up to 100 rounds of 20 ms, at most 2 s of looper time, until both isDrawerOpen and
        // isDrawerVisible match the wanted state. Checking both matters while closing, because a
        // drawer can be no longer open yet still visible as it slides away.
        for (int i = 0; i < 100 && (drawer.isDrawerOpen(GravityCompat.START) != open
                || drawer.isDrawerVisible(GravityCompat.START) != open); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.draw(new Canvas(frame));
        }
        // Fails if 100 rounds did not reach the wanted state.
        assertEquals(open, drawer.isDrawerOpen(GravityCompat.START));
    }

    /** Checks each entry shows its icon and label, a row a finger can tap, in this order on the screen; the first one's top. */
    private static int shownEntries(Activity home, String... labels) {
        // The decor view's height bounds every row, so an entry pushed below the window fails.
        int screen = home.getWindow().getDecorView().getHeight();
        int first = -1;
        int previousBottom = 0;
        for (String text : labels) {
            TextView label = label(home, text);
            View row = row(label);
            // The row is the clickable ancestor, so the 48 dp check applies to the area a finger
            // actually hits.
            assertShown(row, 48);
            ImageView icon = row.findViewById(R.id.icon);
            assertShown(icon, 24);
            assertNotNull(text, icon.getDrawable());
            // The icon's right edge may not pass the label's left edge, so the icon sits before
            // the text.
            assertTrue(text, leftOf(icon) + icon.getWidth() <= leftOf(label));
            assertTrue(text + " below the one before", topOf(row) >= previousBottom);
            assertTrue(text + " on the screen", bottomOf(row) <= screen);
            previousBottom = bottomOf(row);
            // Only the first row's top is kept; first stays -1 when no labels are given.
            first = first < 0 ? topOf(row) : first;
        }
        return first;
    }

    private static TextView label(Activity home, String text) {
        TextView label = ReactionsFixture.textView(home.findViewById(R.id.navigation_view), text);
        assertNotNull(text + " in " + AppHost.texts(home), label);
        return label;
    }

    private static View row(View label) {
        View view = label;
        // Starts at the label itself, which is returned if it has the listener; otherwise the
        // search climbs through its parents.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Opens the drawer, taps the entry's label, and returns the screen it started once the drawer closed. */
    private static Intent tapEntry(Activity home, String text) {
        openDrawer(home, true);
        AppHost.tap(home, label(home, text));
        openDrawer(home, false);
        return next(home);
    }

    private static Intent next(Activity home) {
        // Consumes the next started Intent and fails if the activity started none.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    private static void assertFeed(Intent intent, FeedType type, Long identifier) {
        assertEquals(FeedActivity.class.getName(), intent.getComponent().getClassName());
        FeedParam param = intent.getParcelableExtra(FeedActivity.EXTRA_FEED_PARAMS);
        assertEquals(type, param.getFeedType());
        assertEquals(identifier, param.getIdentifier());
    }

    /** Shown, drawn with art or words, at least the given size in dp each way. */
    private static void assertShown(View view, int dp) {
        // Converts dp to pixels with the display density. The 1 px slack allows for rounding: for
        // example, 48 dp at xxhdpi (density 3) passes at 143 px instead of exactly 144.
        float density = view.getResources().getDisplayMetrics().density;
        // The resource entry name labels the failure messages, so the view needs an id.
        String what = view.getResources().getResourceEntryName(view.getId());
        assertTrue(what + " shown", view.isShown());
        assertTrue(what + " " + view.getWidth() + "x" + view.getHeight(), view.getWidth() > 0 && view.getHeight() > 0
                && view.getWidth() >= dp * density - 1 && view.getHeight() >= dp * density - 1);
        // A view counts as drawn if it has a background, is an ImageView with a drawable, or is a
        // TextView with text.
        assertTrue(what + " drawn", view.getBackground() != null
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null
                || view instanceof TextView && ((TextView) view).getText().length() > 0);
    }

    private static int leftOf(View view) {
        int[] at = new int[2];
        // Window-relative coordinates let views in different parents be compared, such as a row,
        // its icon and the drawer header.
        view.getLocationInWindow(at);
        return at[0];
    }

    private static int topOf(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    private static int bottomOf(View view) {
        return topOf(view) + view.getHeight();
    }
}
