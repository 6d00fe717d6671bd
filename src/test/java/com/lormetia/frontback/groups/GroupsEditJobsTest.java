package com.lormetia.frontback.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.database.entities.Membership;
import com.lormetia.frontback.groups.actions.MembershipActions;
import com.lormetia.frontback.groups.activities.CreateGroupActivity;
import com.lormetia.frontback.groups.activities.EditGroupActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Group jobs J3 (create), J5 (edit) and J7 (manage members), started where the program starts
 * them, checked on the back-end replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupsEditJobsTest {
    @Rule
    public final Backend backend = new Backend();
    private final Application app = RuntimeEnvironment.getApplication();

    /** J3: name on the first screen, "next", then "create" on the details screen. */
    @Test
    public void creatingAGroupSendsItToTheServer() throws Exception {
        JsonObject alice = Backend.register("alice");
        Backend.signIn(alice);

        Activity create = AppHost.launch(CreateGroupActivity.createIntent(app, false));
        ((EditText) create.findViewById(R.id.et_name)).setText("Skaters");
        AppHost.settle(500);
        assertTrue(shadowOf(create).clickMenuItem(R.id.action_next));

        Activity details = AppHost.follow(create);
        assertTrue(details instanceof EditGroupActivity);
        assertTrue(shadowOf(details).clickMenuItem(R.id.action_creation));
        AppHost.settle(3000);

        JsonArray groups = Backend.call("GET", "/groups", alice, null).getAsJsonArray("groups");
        boolean found = false;
        for (JsonElement group : groups) {
            found |= "Skaters".equals(group.getAsJsonObject().get("name").getAsString());
        }
        assertTrue(groups.toString(), found);
    }

    /** J3 rule: "next" is enabled only while the group has a name. */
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

    /** J5: the owner changes the caption and saves. */
    @Test
    public void editingAGroupSavesTheNewCaption() throws Exception {
        JsonObject alice = Backend.register("alice");
        JsonObject created = GroupsFixture.createGroup(alice, "Painters", "private");
        Backend.signIn(alice);
        Group group = new Gson().fromJson(created, Group.class);

        Activity edit = AppHost.launch(EditGroupActivity.createEditIntent(app, group));
        ((EditText) edit.findViewById(R.id.et_caption)).setText("Watercolours only");
        assertTrue(shadowOf(edit).clickMenuItem(R.id.action_creation));
        AppHost.settle(3000);

        JsonObject saved = GroupsFixture.group(alice, group.getId());
        assertEquals("Watercolours only", saved.get("caption").getAsString());
    }

    /** J7: the owner cancels a pending invitation from the member list's menu action. */
    @Test
    public void cancellingAnInvitationRemovesIt() throws Exception {
        JsonObject bob = Backend.register("bob");
        JsonObject alice = Backend.register("alice");
        long groupId = GroupsFixture.createGroup(bob, "Chess", "private").get("id").getAsLong();
        JsonObject body = new JsonObject();
        JsonArray ids = new JsonArray();
        ids.add(alice.get("id").getAsLong());
        body.add("ids", ids);
        body.add("emails", new JsonArray());
        Backend.call("POST", "/groups/" + groupId + "/invitations", bob, body);
        Backend.signIn(bob);

        Membership invitation = new Membership(groupId, alice.get("id").getAsLong(), 0L);
        invitation.setState("invited");
        new MembershipActions(app).onCancelInvitation(invitation);
        AppHost.settle(3000);

        JsonObject seen = GroupsFixture.group(alice, groupId);
        String state = seen.has("state") && !seen.get("state").isJsonNull() ? seen.get("state").getAsString() : null;
        assertNotEquals("invited", state);
    }
}
