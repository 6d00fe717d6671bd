package com.lormetia.frontback.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.R;
import com.lormetia.frontback.API.FeedType;
import com.lormetia.frontback.feed.FeedActivity;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Groups lists, details and share, each started from the Intent its caller builds, against the
 * back-end replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupsJobsTest {
    @Rule
    public final Backend backend = new Backend();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The user's groups, synced from the server, show in the groups list in every section (an
     * invitation, two requests, the groups joined, a public group left); the invitations are headed
     * with 1, and the invitation's details say who invited her. A member leaves a group from its
     * details with the list behind, and the list stays; a
     * search by name lists the matching groups, joinable ones among them.
     */
    @Test
    @Config(qualifiers = "w411dp-h731dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myGroupsListShowsTheGroupsOfTheServer() throws Exception {
        JsonObject alice = Backend.register("alice");
        GroupsFixture.createGroup(alice, "Hikers", "private");
        JsonObject bob = Backend.register("bob");
        GroupsFixture.invite(bob, GroupsFixture.createGroup(bob, "Chess", "private").get("id").getAsLong(), alice);
        for (String name : new String[] {"Divers", "Sailors"}) {
            long id = GroupsFixture.createGroup(bob, name, "moderated").get("id").getAsLong();
            Backend.call("POST", "/groups/" + id + "/join", alice, null);
        }
        long runners = GroupsFixture.createGroup(bob, "Runners", "public").get("id").getAsLong();
        Backend.call("POST", "/groups/" + runners + "/join", alice, null);
        long climbers = GroupsFixture.createGroup(bob, "Climbers", "public").get("id").getAsLong();
        Backend.call("POST", "/groups/" + climbers + "/join", alice, null);
        Backend.call("DELETE", "/groups/" + climbers + "/users", alice, null);
        Backend.signIn(alice);

        // As the profile's groups button starts it (PostActionHandler).
        GroupsActivity activity = (GroupsActivity) AppHost.launch(new Intent(app, GroupsActivity.class));
        // Pull to refresh syncs the groups (GroupsRefreshListener).
        activity.fetchCurrentUserGroups();
        AppHost.settle(3000);
        Backend.pass(500);

        AppHost.screenshot(activity, new File("target/groups_list_invitations.png"));
        assertTrue(AppHost.texts(activity).toString(),
                AppHost.texts(activity).containsAll(Arrays.asList("Chess", "Divers", "Sailors", "Hikers", "Runners", "Climbers")));
        // The section headers are drawn over the list (StickyHeaderItemDecoration), not laid out in it.
        List<String> drawn = GroupsFixture.drawnTexts(activity.findViewById(R.id.ptr_recycler_view));
        assertEquals(drawn.toString(), "1", drawn.get(drawn.indexOf("Invitations") + 1));
        assertTrue(drawn.toString(), drawn.containsAll(Arrays.asList(activity.getString(R.string.groups_list_member_section_title),
                activity.getString(R.string.groups_list_section_title_public_groups))));

        // The invitation's row opens its details, which say who invited her, in white on the dark header.
        assertTrue(GroupsMoreJobsTest.clickText(activity.findViewById(R.id.ptr_recycler_view), "Chess"));
        Activity invitation = AppHost.follow(activity);
        TextView invitedBy = invitation.findViewById(R.id.invited_by);
        AppHost.screenshot(invitation, new File("target/groups_details_invited.png"));
        assertTrue(invitedBy.isShown());
        assertEquals("Invited by bob", invitedBy.getText().toString());
        assertEquals(Color.WHITE, invitedBy.getCurrentTextColor());
        invitation.onBackPressed();

        // Runners' tile opens its details, whose menu leaves it; back on the list, it is a public group.
        assertTrue(GroupsMoreJobsTest.clickText(activity.findViewById(R.id.ptr_recycler_view), "Runners"));
        Activity details = AppHost.follow(activity);
        assertTrue(shadowOf(details).clickMenuItem(R.id.remove));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(2000);
        details.onBackPressed();
        Backend.pass(1000);
        AppHost.screenshot(activity, new File("target/groups_list_left.png"));
        assertEquals("membership_end", GroupsFixture.group(alice, runners).get("state").getAsString());
        assertTrue(AppHost.texts(activity).toString(), AppHost.texts(activity).containsAll(Arrays.asList("Hikers", "Runners", "Climbers")));

        // The toolbar's search finds the groups by name, the public ones she may join among them.
        activity.findViewById(R.id.action_search).performClick();
        GroupsMoreJobsTest.find(activity.getWindow().getDecorView(), SearchView.class).setQuery("ers", false);
        AppHost.settle(3000);
        Backend.pass(1000);
        AppHost.screenshot(activity, new File("target/groups_list_search.png"));
        assertTrue(AppHost.texts(activity).toString(), AppHost.texts(activity).containsAll(
                Arrays.asList("Divers", "Hikers", "Runners", "Climbers")));
        drawn = GroupsFixture.drawnTexts(activity.findViewById(R.id.ptr_recycler_view));
        assertTrue(drawn.toString(), drawn.containsAll(Arrays.asList(activity.getString(R.string.groups_list_member_section_title),
                activity.getString(R.string.groups_list_section_title_public_groups))));
    }

    /** A search with more groups than one page loads the next page at the end of the list. */
    @Test
    public void searchLoadsTheNextPageAtTheEndOfTheList() throws Exception {
        JsonObject bob = Backend.register("bob");
        for (int i = 1; i <= 51; i++) {
            JsonObject group = new JsonObject();
            group.addProperty("name", "Team " + i);
            group.addProperty("group_type", "public");
            group.addProperty("listed", true);
            JsonObject body = new JsonObject();
            body.add("group", group);
            Backend.call("POST", "/groups", bob, body);
        }
        JsonObject alice = Backend.register("alice");
        Backend.signIn(alice);

        GroupsActivity activity = (GroupsActivity) AppHost.launch(new Intent(app, GroupsActivity.class));
        activity.findViewById(R.id.action_search).performClick();
        GroupsMoreJobsTest.find(activity.getWindow().getDecorView(), SearchView.class).setQuery("Team", false);
        AppHost.settle(3000);
        Backend.pass(1000);
        android.support.v7.widget.RecyclerView list = activity.findViewById(R.id.ptr_recycler_view);
        for (int i = 0; i < 2; i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            AppHost.settle(2000);
            Backend.pass(1000);
        }

        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(AppHost.texts(activity).toString(), AppHost.texts(activity).contains("Team 1"));
    }

    /** Another user's groups come from /users/{id}/groups. */
    @Test
    public void anotherUsersGroupsAreListed() throws Exception {
        JsonObject bob = Backend.register("bob");
        GroupsFixture.createGroup(bob, "Runners", "public");
        JsonObject alice = Backend.register("alice");
        Backend.signIn(alice);

        Activity activity = AppHost.launch(UserGroupsActivity.createIntent(app, bob.get("id").getAsLong()));

        assertTrue(AppHost.texts(activity).toString(), AppHost.texts(activity).contains("Runners"));
    }

    /**
     * The details screen loads the group by id and shows its name, its members, and its posts
     * as square thumbnails side by side in the strip; a tap on one opens the group's feed.
     */
    @Test
    @Config(qualifiers = "w411dp-h731dp-xxhdpi") // a phone screen, so the member list is on screen
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void groupDetailsShowTheGroup() throws Exception {
        JsonObject alice = Backend.register("alice");
        JsonObject group = GroupsFixture.createGroup(alice, "Climbers", "public");
        for (String caption : new String[] {"ridge", "summit", "descent"}) {
            JsonObject draft = new JsonObject();
            draft.addProperty("caption", caption);
            draft.addProperty("url", Backend.BASE + "/assets/" + caption + ".jpg");
            JsonObject body = new JsonObject();
            body.add("post", draft);
            Backend.call("POST", "/groups/" + group.get("id").getAsLong() + "/posts", alice, body);
        }
        Backend.call("POST", "/groups/" + group.get("id").getAsLong() + "/join", Backend.register("bob"), null);
        GroupsFixture.invite(alice, group.get("id").getAsLong(), Backend.register("carol"));
        Backend.signIn(alice);

        Activity activity = AppHost.launch(GroupDetailsActivity.createIntent(app, group.get("id").getAsLong()));
        // The member list comes from the local database once the members page is stored; its
        // cursor is debounced on the main thread, so the looper's clock is moved past the delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppHost.settle(500);

        AppHost.screenshot(activity, new File("target/groups_details_posts.png"));
        assertTrue(AppHost.texts(activity).toString(), AppHost.texts(activity).contains("Climbers"));
        assertTrue(AppHost.texts(activity).toString(), AppHost.texts(activity).contains("alice"));
        // Each section of the member list is headed once: the invitation, then the two members.
        List<String> drawn = GroupsFixture.drawnTexts(activity.findViewById(R.id.ptr_recycler_view));
        assertEquals(drawn.toString(), 1, Collections.frequency(drawn, "1 invitation"));
        assertEquals(drawn.toString(), 1, Collections.frequency(drawn, "2 members"));
        // The back arrow and the overflow dots read light on the dark header behind the toolbar.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        Bitmap screen = BitmapFactory.decodeFile("target/groups_details_posts.png");
        int[] at = new int[2];
        toolbar.getLocationInWindow(at);
        int header = screen.getPixel(at[0] + toolbar.getWidth() / 2, at[1] + toolbar.getHeight() / 2);
        for (View control : new View[] {GroupsMoreJobsTest.find(toolbar, ImageButton.class),
                GroupsMoreJobsTest.find(GroupsMoreJobsTest.find(toolbar, ActionMenuView.class), ImageView.class)}) {
            assertTrue(control + " on " + Integer.toHexString(header), contrast(control, header) >= 3);
        }
        ViewGroup strip = activity.findViewById(R.id.post_recycler_view);
        assertEquals(3, strip.getChildCount());
        for (int i = 0; i < strip.getChildCount(); i++) {
            View cell = strip.getChildAt(i);
            View photo = cell.findViewById(R.id.iv_photo);
            assertTrue(cell.isShown());
            assertEquals(strip.getHeight(), cell.getHeight());
            assertEquals(cell.getHeight(), cell.getWidth());
            assertEquals(cell.getWidth(), photo.getWidth());
            assertEquals(cell.getHeight(), photo.getHeight());
            assertTrue(i == 0 || cell.getLeft() >= strip.getChildAt(i - 1).getRight());
            // The divider before each thumbnail is a thin line.
            assertTrue(cell.getLeft() - (i == 0 ? 0 : strip.getChildAt(i - 1).getRight()) <= activity.getResources().getDisplayMetrics().density);
        }
        // A finger drags the member list up a little and holds still before lifting: the header
        // rests part-way, and the name the collapsing toolbar draws over the strip is lighter than
        // what lies behind it (each row's colour left of the name), 4.5:1 or more.
        View root = activity.getWindow().getDecorView();
        View appBar = activity.findViewById(R.id.app_bar_layout);
        drag(root, 5, 0.04f, 10);
        Bitmap part = BitmapFactory.decodeFile(AppHost.screenshot(activity, new File("target/groups_details_part.png")).getPath());
        assertTrue("rests at " + appBar.getTop(), appBar.getTop() < -toolbar.getHeight() && appBar.getBottom() > 3 * toolbar.getHeight());
        toolbar.getLocationInWindow(at);
        int[] low = new int[2];
        strip.getLocationInWindow(low);
        double name = 1;
        for (int y = at[1] + toolbar.getHeight(); y < low[1] + strip.getHeight(); y++) {
            int behind = part.getPixel(toolbar.getHeight() / 4, y);
            for (int x = toolbar.getHeight() / 2; x < part.getWidth() * 2 / 5; x++) {
                if (ColorUtils.calculateLuminance(part.getPixel(x, y)) > ColorUtils.calculateLuminance(behind)) {
                    name = Math.max(name, ColorUtils.calculateContrast(part.getPixel(x, y), behind));
                }
            }
        }
        assertTrue("part-way title: " + name, name >= 4.5);
        // It drags on up and the header collapses: the name reads light on the
        // pinned bar, and the strip doesn't show through it (a row along the bar's top is one colour).
        drag(root, 10, 0.06f, 0);
        Bitmap shut = BitmapFactory.decodeFile(AppHost.screenshot(activity, new File("target/groups_details_collapsed.png")).getPath());
        toolbar.getLocationInWindow(at);
        int bar = shut.getPixel(0, at[1] + 2);
        double title = 1;
        for (int x = 0; x < shut.getWidth(); x++) {
            assertEquals("bar at " + x, Integer.toHexString(bar), Integer.toHexString(shut.getPixel(x, at[1] + 2)));
            int pixel = shut.getPixel(x, at[1] + toolbar.getHeight() / 2);
            if (x > toolbar.getHeight() && x < shut.getWidth() / 2 && ColorUtils.calculateLuminance(pixel) > ColorUtils.calculateLuminance(bar)) {
                title = Math.max(title, ColorUtils.calculateContrast(pixel, bar));
            }
        }
        assertTrue("title on " + Integer.toHexString(bar) + ": " + title, title >= 4.5);
        strip.getChildAt(1).performClick();
        Activity feed = AppHost.follow(activity);
        assertEquals(FeedType.GROUPS, ((FeedActivity) feed).getFeedParams().getFeedType());
        assertEquals(group.get("id").getAsLong(), (long) ((FeedActivity) feed).getFeedParams().getIdentifier());
    }

    /** A finger on the window's lower part moves up {@code moves} steps of {@code step} of its height, 20 ms apart, then holds still {@code held} steps and lifts. */
    private static void drag(View root, int moves, float step, int held) {
        long down = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= moves + held + 1; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : i <= moves + held
                    ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, root.getWidth() / 2f, root.getHeight() * (0.9f - Math.min(i, moves) * step), 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The highest contrast to the background of a pixel of the view drawn on it. */
    private static double contrast(View view, int background) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(background);
        view.draw(new Canvas(bitmap));
        double best = 1;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                best = Math.max(best, ColorUtils.calculateContrast(bitmap.getPixel(x, y), background));
            }
        }
        return best;
    }

    /** A non-member's join button on a public group's details makes them a member. */
    @Test
    public void joinButtonJoinsAPublicGroup() throws Exception {
        JsonObject alice = Backend.register("alice");
        JsonObject bob = Backend.register("bob");
        long groupId = GroupsFixture.createGroup(alice, "Swimmers", "public").get("id").getAsLong();
        tapJoin(bob, groupId);

        assertEquals("member", GroupsFixture.group(bob, groupId).get("state").getAsString());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    /** A visitor's join button on a moderated group's details asks once, and the screen says the request waits. */
    @Test
    @Config(qualifiers = "w411dp-h731dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void joinButtonAsksToJoinAModeratedGroup() throws Exception {
        JsonObject alice = Backend.register("alice");
        JsonObject bob = Backend.register("bob");
        long groupId = GroupsFixture.createGroup(alice, "Divers", "moderated").get("id").getAsLong();
        Activity activity = tapJoin(bob, groupId);
        View join = activity.findViewById(R.id.button_action);

        AppHost.screenshot(activity, new File("target/groups_join_moderated.png"));
        assertEquals("waiting_approval", GroupsFixture.group(bob, groupId).get("state").getAsString());
        assertEquals(View.GONE, join.getVisibility());
        assertTrue(AppHost.texts(activity).toString(),
                AppHost.texts(activity).contains(activity.getString(R.string.groups_detail_limitation_moderated)));
        assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.group_reason)).getCurrentTextColor());
        assertEquals(1, Backend.call("GET", "/me/notifications?types=membership_application_submitted", alice, null)
                .getAsJsonArray("notifications").size());
    }

    /** Opens the group's details as the visitor and taps the join button shown there. */
    private Activity tapJoin(JsonObject visitor, long groupId) throws Exception {
        Activity activity = AppHost.launchAs(visitor, GroupDetailsActivity.createIntent(app, groupId));
        View join = activity.findViewById(R.id.button_action);
        assertEquals(View.VISIBLE, join.getVisibility());
        join.performClick();
        AppHost.settle(2000);
        return activity;
    }

    /** "share" sends a text with the group name and its link. */
    @Test
    public void sharingAGroupSendsItsLink() throws Exception {
        JsonObject alice = Backend.register("alice");
        JsonObject group = GroupsFixture.createGroup(alice, "Cyclists", "public");
        GroupDetailsActivity activity = (GroupDetailsActivity) AppHost.launchAs(alice,
                GroupDetailsActivity.createIntent(app, group.get("id").getAsLong()));

        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(sent);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Cyclists"));
        assertTrue(text, text.contains(group.get("permalink").getAsString()));
    }
}
