/*
 * Runs two group flows against the back-end replacement: an owner inviting a followed user from a
 * group's details, and the post destination picker returning a synced group. Accounts, follows and
 * groups are set up through Backend and GroupsFixture, the screens are driven by launching
 * activities and clicking views, and results are checked on the server's view of the group or on
 * the picker's result intent. The static helpers clickText and find walk the view tree depth-first
 * and are also used by GroupsJobsTest.
 */
package com.lormetia.frontback.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.R;
import com.lormetia.frontback.groups.activities.GroupInviteMembersActivity;
import com.lormetia.frontback.groups.activities.SearchGroupActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Inviting members to a group and picking a group for a post, against the back-end replacement. */
@RunWith(RobolectricTestRunner.class)
public class GroupsMoreJobsTest {
    @Rule
    public final Backend backend = new Backend();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Clicks the nearest clickable view around the shown TextView that reads the given text. */
    static boolean clickText(View view, String text) {
        // A view that is not VISIBLE is skipped with its whole subtree, so text inside a hidden
        // branch is never clicked.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            // Climbs from the matching TextView through its parents until a parent is not a View,
            // and clicks the first one with a click listener, so a label inside a clickable row
            // clicks the row.
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
        }
        // Children are searched in index order, and the first subtree that clicks ends the search,
        // so only one view is clicked even when several read the text.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first view of the type in depth-first pre-order, the view itself included, or
     * null when there is none.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** From the details screen's invite button, the owner picks a person she follows and sends. */
    @Test
    public void invitingAFollowedUserSendsTheInvitation() throws Exception {
        JsonObject bob = Backend.register("bob");
        JsonObject alice = Backend.register("alice");
        // Alice follows bob so that he shows among the people she can invite.
        Backend.call("POST", "/users/" + bob.get("id").getAsLong() + "/follow", alice, null);
        long groupId = GroupsFixture.createGroup(alice, "Hikers", "private").get("id").getAsLong();
        Backend.signIn(alice);

        Activity details = AppHost.launch(GroupDetailsActivity.createIntent(app, groupId));
        details.findViewById(R.id.invite_users).performClick();
        Activity invite = AppHost.follow(details);
        assertTrue(invite instanceof GroupInviteMembersActivity);
        // Gives the followed users time to load before "bob" is looked for.
        AppHost.settle(1500);
        assertTrue(AppHost.texts(invite).toString(), clickText(invite.getWindow().getDecorView(), "bob"));
        assertTrue(shadowOf(invite).clickMenuItem(R.id.action_done));
        AppHost.settle(3000);

        // Read as bob sees the group; "invited" shows that the invitation reached the server.
        assertEquals("invited", GroupsFixture.group(bob, groupId).get("state").getAsString());
    }

    /** The post's destination picker finds a synced group by name and returns it. */
    @Test
    public void pickingAGroupReturnsIt() throws Exception {
        JsonObject alice = Backend.register("alice");
        long groupId = GroupsFixture.createGroup(alice, "Hikers", "private").get("id").getAsLong();
        Backend.signIn(alice);
        // The groups reach the local database through a sync, as on the groups screen.
        GroupsActivity groups = (GroupsActivity) AppHost.launch(new Intent(app, GroupsActivity.class));
        // The picker searches the local database, so the groups must be synced into it first.
        groups.fetchCurrentUserGroups();
        AppHost.settle(2000);

        // As MovePostActivity starts it.
        Activity picker = AppHost.launch(new Intent(app, SearchGroupActivity.class));
        picker.findViewById(R.id.action_search).performClick();
        SearchView search = find(picker.getWindow().getDecorView(), SearchView.class);
        search.setQuery("Hik", false);
        AppHost.settle(1500);
        assertTrue(AppHost.texts(picker).toString(), clickText(picker.getWindow().getDecorView(), "Hikers"));

        // The -1 default makes a missing "group_id_result" extra fail the comparison instead of
        // passing by chance.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(groupId, shadowOf(picker).getResultIntent().getLongExtra("group_id_result", -1));
    }
}
