/*
 * Runs the invitation accept/decline service and checks the group state the server reports
 * afterwards. Each test registers users, has the owner create a private group, invites the other
 * user through the invitations endpoint (except in the last test) and signs the invitee in. It
 * then calls answer, which builds the service from createIntent and runs onHandleIntent directly.
 * The outcome is read back through GroupsFixture.group, as the invitee or the owner sees the
 * group.
 */
package com.lormetia.frontback.groups.services;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.groups.GroupsFixture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The accept / decline buttons of an invitation notification start this service with the
 * Intent that createIntent builds.
 */
@RunWith(RobolectricTestRunner.class)
public class AcceptDeclineInvitationServiceTest {
    /**
     * JUnit applies this rule around every test method; the static Backend helpers used below work
     * against it.
     */
    @Rule
    public final Backend backend = new Backend();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Creates a private group owned by owner and posts an invitation that names the invitee by id,
     * with an empty e-mail list. Returns the group id so the caller can answer for that group.
     */
    private long invite(JsonObject owner, JsonObject invitee) throws Exception {
        long groupId = GroupsFixture.createGroup(owner, "Book club", "private").get("id").getAsLong();
        JsonObject body = new JsonObject();
        JsonArray ids = new JsonArray();
        ids.add(invitee.get("id").getAsLong());
        body.add("ids", ids);
        body.add("emails", new JsonArray());
        // The response is ignored; the invitation's effect is only seen later, through the group
        // state.
        Backend.call("POST", "/groups/" + groupId + "/invitations", owner, body);
        return groupId;
    }

    private void answer(long groupId, boolean accept) {
        Intent intent = AcceptDeclineInvitationService.createIntent(app, groupId, accept);
        // Robolectric builds and creates the service from the same Intent, but onHandleIntent is
        // then called directly on the test thread rather than through onStartCommand, so the work
        // starts synchronously.
        AcceptDeclineInvitationService service =
                Robolectric.buildIntentService(AcceptDeclineInvitationService.class, intent).create().get();
        service.onHandleIntent(intent);
        // Gives follow-up work up to 2000 ms to finish before the test reads server state.
        AppHost.settle(2000);
    }

    @Test
    public void acceptingMakesTheUserAMember() throws Exception {
        JsonObject bob = Backend.register("bob");
        JsonObject alice = Backend.register("alice");
        long groupId = invite(bob, alice);
        // Signs the invitee in, so that the service answers as alice and not as bob, who made the
        // invitation.
        Backend.signIn(alice);

        answer(groupId, true);

        assertEquals("member", GroupsFixture.group(alice, groupId).get("state").getAsString());
    }

    @Test
    public void decliningLeavesTheUserOutside() throws Exception {
        JsonObject bob = Backend.register("bob");
        JsonObject alice = Backend.register("alice");
        long groupId = invite(bob, alice);
        Backend.signIn(alice);

        answer(groupId, false);

        JsonObject group = GroupsFixture.group(alice, groupId);
        // The state field may be missing or JSON null for a non-member, so it is mapped to a Java
        // null first. The test then only requires that it is neither member nor still invited.
        String state = group.has("state") && !group.get("state").isJsonNull() ? group.get("state").getAsString() : null;
        org.junit.Assert.assertNotEquals("member", state);
        org.junit.Assert.assertNotEquals("invited", state);
    }

    /**
     * Accepting where no invitation stands (a private group, which only an invitation opens) is
     * refused by the server: the repository turns the error into a response, so the user stays
     * outside and no failure notification is posted (that one is only for errors that reach
     * onError).
     */
    @Test
    public void acceptingWithoutAnInvitationChangesNothing() throws Exception {
        JsonObject bob = Backend.register("bob");
        JsonObject alice = Backend.register("alice");
        long groupId = GroupsFixture.createGroup(bob, "Book club", "private").get("id").getAsLong();
        Backend.signIn(alice);

        answer(groupId, true);

        // Read as bob, the group still counts one member, so the refused accept added nobody.
        assertEquals(1, GroupsFixture.group(bob, groupId).get("members_count").getAsInt());
        android.app.NotificationManager manager = (android.app.NotificationManager)
                app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // An empty notification list shows that the refusal never reached the failure notification
        // path.
        assertEquals(0, org.robolectric.Shadows.shadowOf(manager).getAllNotifications().size());
    }
}
