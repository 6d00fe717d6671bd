/*
 * Opens a group's e-mail invitation link in the main feed, with a user signed in, and checks the
 * result on the server and on screen. Bob creates a private group and invites by e-mail to get a
 * token, then GroupsFixture.openInviteLink hands the token and the group's permalink to the feed.
 * The first test checks that carol becomes a member and that the group's details are started; the
 * second uses up the token first and checks that dave gets the error and cannot read the group.
 */
package com.lormetia.frontback.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.feed.MainFeedActivity;
import com.lormetia.frontback.feed.actions.DeepLinkHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An e-mail invitation's link (Branch action "register" with the invitation token)
 * opens the main feed, whose Branch listener hands it to DeepLinkHandler: a signed-in user joins.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupTokenJoinTest {
    /**
     * Each test gets its own back-end; server() passes it to the fixture that sends the e-mail
     * invitation.
     */
    @Rule
    public final Backend backend = new Backend();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aSignedInUserJoinsWithTheToken() throws Exception {
        JsonObject bob = Backend.register("bob");
        JsonObject group = GroupsFixture.createGroup(bob, "Hikers", "private");
        long groupId = group.get("id").getAsLong();
        // The invitation returns the token that the link carries and that the join redeems.
        String token = GroupsFixture.inviteByEmail(backend.server(), bob, groupId, "carol.other@example.com");
        JsonObject carol = Backend.register("carol");
        Backend.signIn(carol);
        MainFeedActivity feed = GroupsFixture.openInviteLink(token, group.get("permalink").getAsString());

        // The state is read from the server as carol, so it checks the join itself, not only what
        // the screen shows.
        assertEquals("member", GroupsFixture.group(carol, groupId).get("state").getAsString());
        // The feed can start other activities too; the loop drains its recorded intents until it
        // finds GroupDetailsActivity, or null when none is left.
        Intent details = shadowOf(feed).getNextStartedActivity();
        while (details != null && !GroupDetailsActivity.class.getName().equals(details.getComponent().getClassName())) {
            details = shadowOf(feed).getNextStartedActivity();
        }
        assertNotNull("the group's details open", details);
    }

    /** A token is good for one join: a second person redeeming it gets the error and stays outside. */
    @Test
    public void aRedeemedTokenIsRefused() throws Exception {
        JsonObject bob = Backend.register("bob");
        JsonObject group = GroupsFixture.createGroup(bob, "Hikers", "private");
        long groupId = group.get("id").getAsLong();
        String token = GroupsFixture.inviteByEmail(backend.server(), bob, groupId, "carol.other@example.com");
        JsonObject carol = Backend.register("carol");
        // carol redeems the token straight on the server, so it is used up before dave opens the
        // link.
        Backend.call("POST", "/groups/external_membership/redeem/" + token, carol, null);
        JsonObject dave = Backend.register("dave");
        Backend.signIn(dave);
        MainFeedActivity feed = GroupsFixture.openInviteLink(token, group.get("permalink").getAsString());

        // The feed shows the generic error text when the redeem fails.
        assertTrue(AppHost.texts(feed).toString(), AppHost.texts(feed)
                .contains(feed.getString(com.lormetia.frontback.R.string.oops_something_went_wrong)));
        // Reading the private group as dave must throw IOException; if it returns, the
        // AssertionError is not caught by that catch, so the test fails.
        try {
            GroupsFixture.group(dave, groupId);
            throw new AssertionError("dave sees the private group");
        } catch (java.io.IOException expected) {
            // 403: not a member
        }
    }
}
