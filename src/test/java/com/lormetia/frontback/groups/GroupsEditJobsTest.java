package com.lormetia.frontback.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.groups.activities.CreateGroupActivity;
import com.lormetia.frontback.groups.activities.EditGroupActivity;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Creating, editing and managing the members of a group, started where the program starts
 * them, checked on the back-end replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupsEditJobsTest {
    @Rule
    public final Backend backend = new Backend();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Creating a group: name on the first screen, "next", then "create" on the details screen, which shows the
     * new group as public (the switch on, no picture band: the picture was the first screen's).
     */
    @Test
    @Config(qualifiers = "w411dp-h731dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void creatingAGroupSendsItToTheServer() throws Exception {
        JsonObject alice = Backend.register("alice");
        Backend.signIn(alice);

        Activity create = AppHost.launch(CreateGroupActivity.createIntent(app, false));
        ((EditText) create.findViewById(R.id.et_name)).setText("Skaters");
        AppHost.settle(500);
        assertTrue(shadowOf(create).clickMenuItem(R.id.action_next));

        Activity details = AppHost.follow(create);
        assertTrue(details instanceof EditGroupActivity);
        AppHost.screenshot(details, new File("target/groups_create_details.png"));
        SwitchCompat publicSwitch = details.findViewById(R.id.switch_public);
        assertTrue(publicSwitch.isShown() && publicSwitch.isChecked());
        assertTrue(AppHost.texts(details).toString(),
                AppHost.texts(details).contains(details.getString(R.string.groups_create_group_public_on_explanation)));
        assertEquals(0, shownPictures(details.getWindow().getDecorView()));
        assertTrue(shadowOf(details).clickMenuItem(R.id.action_creation));
        AppHost.settle(3000);

        JsonArray groups = Backend.call("GET", "/groups", alice, null).getAsJsonArray("groups");
        String type = null;
        for (JsonElement group : groups) {
            if ("Skaters".equals(group.getAsJsonObject().get("name").getAsString())) {
                type = group.getAsJsonObject().get("group_type").getAsString();
            }
        }
        assertEquals(groups.toString(), "public", type);
    }

    /** Rule when creating: "next" is enabled only while the group has a name. */
    @Test
    public void nextNeedsAGroupName() throws Exception {
        Activity create = AppHost.launchAs(Backend.register("alice"), CreateGroupActivity.createIntent(app, false));
        EditText name = create.findViewById(R.id.et_name);

        name.setText("");
        AppHost.settle(300);
        assertFalse(shadowOf(create).getOptionsMenu().findItem(R.id.action_next).isEnabled());
        name.setText("Skaters");
        AppHost.settle(300);
        assertTrue(shadowOf(create).getOptionsMenu().findItem(R.id.action_next).isEnabled());
    }

    /** The owner sees the group's picture beside its name, changes the caption and saves. */
    @Test
    @Config(qualifiers = "w411dp-h731dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editingAGroupSavesTheNewCaption() throws Exception {
        JsonObject alice = Backend.register("alice");
        JsonObject created = GroupsFixture.createGroup(alice, "Painters", "private");
        Backend.signIn(alice);
        Group group = new Gson().fromJson(created, Group.class);

        Activity edit = AppHost.launch(EditGroupActivity.createEditIntent(app, group));
        AppHost.screenshot(edit, new File("target/groups_edit.png"));
        assertEquals(1, shownPictures(edit.getWindow().getDecorView()));
        assertTrue(edit.findViewById(R.id.group_creation_top_view).findViewById(R.id.image).isShown());
        ((EditText) edit.findViewById(R.id.et_caption)).setText("Watercolours only");
        assertTrue(shadowOf(edit).clickMenuItem(R.id.action_creation));
        AppHost.settle(3000);

        JsonObject saved = GroupsFixture.group(alice, group.getId());
        assertEquals("Watercolours only", saved.get("caption").getAsString());
    }

    /** How many group pictures (@id/image) the screen shows with a size. */
    private static int shownPictures(View view) {
        int count = view.getId() == R.id.image && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += shownPictures(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }

    /**
     * On the group's details the owner sees the actions handle on every member's row but her
     * own, and taps it and the menu item: accepts one request, declines another, removes the
     * accepted member, cancels an invitation. A plain member sees no handle.
     */
    @Test
    @Config(qualifiers = "w411dp-h731dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theOwnerManagesMembersThroughEachRowsHandle() throws Exception {
        JsonObject alice = Backend.register("alice");
        JsonObject bob = Backend.register("bob");
        JsonObject carol = Backend.register("carol");
        JsonObject dave = Backend.register("dave");
        JsonObject erin = Backend.register("erin");
        long groupId = GroupsFixture.createGroup(alice, "Divers", "moderated").get("id").getAsLong();
        Backend.call("POST", "/groups/" + groupId + "/join", bob, null);
        Backend.call("POST", "/groups/" + groupId + "/join", carol, null);
        GroupsFixture.invite(alice, groupId, dave);
        GroupsFixture.invite(alice, groupId, erin);
        Backend.call("POST", "/groups/" + groupId + "/users", erin, null);
        Activity details = openMembers(alice, groupId);

        AppHost.screenshot(details, new File("target/groups_members_handles.png"));
        for (String username : new String[] {"bob", "carol", "dave", "erin"}) {
            assertTrue(username + " " + AppHost.texts(details), handleShown(details, username));
        }
        assertFalse(handleShown(details, "alice"));
        tapAction(details, "bob", "Accept");
        assertEquals("member", GroupsFixture.group(bob, groupId).get("state").getAsString());
        tapAction(details, "carol", "Decline");
        assertEquals("membership_application_rejected", GroupsFixture.group(carol, groupId).get("state").getAsString());
        tapAction(details, "bob", "Remove member");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(2000);
        assertEquals("removed_from_group_no_photos", GroupsFixture.group(bob, groupId).get("state").getAsString());
        tapAction(details, "dave", "Cancel the invitation");
        assertEquals("invitation_canceled", GroupsFixture.group(dave, groupId).get("state").getAsString());

        Activity asMember = openMembers(erin, groupId);
        AppHost.screenshot(asMember, new File("target/groups_members_as_member.png"));
        assertTrue(AppHost.texts(asMember).toString(), AppHost.texts(asMember).containsAll(Arrays.asList("alice", "erin")));
        assertFalse(handleShown(asMember, "alice"));
        assertFalse(handleShown(asMember, "erin"));
    }

    /** The group's details as the account sees them, once the member list is shown. */
    private Activity openMembers(JsonObject viewer, long groupId) throws Exception {
        Activity details = AppHost.launchAs(viewer, GroupDetailsActivity.createIntent(app, groupId));
        // The member list comes from the local database through a cursor debounced on the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppHost.settle(500);
        return details;
    }

    /** The actions handle on the member's row in the details screen, or null when the row has none. */
    private static View handle(Activity details, String username) {
        RecyclerView members = details.findViewById(R.id.ptr_recycler_view);
        View handle = null;
        for (int i = 0; i < members.getChildCount(); i++) {
            TextView name = members.getChildAt(i).findViewById(R.id.item_list_user_group_name);
            if (name != null && username.contentEquals(name.getText())) {
                handle = members.getChildAt(i).findViewById(R.id.overflow_actions);
            }
        }
        return handle;
    }

    private static boolean handleShown(Activity details, String username) {
        View handle = handle(details, username);
        return handle != null && handle.isShown() && handle.getWidth() > 0 && handle.getHeight() > 0;
    }

    /** Taps the actions handle shown on the member's row in the details screen, then the menu item that reads the text. */
    private static void tapAction(Activity details, String username, String item) {
        assertTrue(username + " " + AppHost.texts(details), handleShown(details, username));
        handle(details, username).performClick();
        AppHost.settle(300);
        ListView menu = GroupsMoreJobsTest.find(shadowOf(details.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (item.contentEquals(((TextView) GroupsMoreJobsTest.find(menu.getChildAt(i), TextView.class)).getText())) {
                menu.performItemClick(menu.getChildAt(i), i, menu.getItemIdAtPosition(i));
            }
        }
        AppHost.settle(2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppHost.settle(500);
    }
}
