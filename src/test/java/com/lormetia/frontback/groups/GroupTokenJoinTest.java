package com.lormetia.frontback.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.feed.MainFeedActivity;
import com.lormetia.frontback.feed.actions.DeepLinkHandler;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/**
 * J11: an e-mail invitation's link (Branch action "register" with the invitation token) is
 * handled on the main feed by DeepLinkHandler, as MainFeedActivity's Branch listener calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupTokenJoinTest {
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        Backend.stop(server);
    }

    /** Invites an address by e-mail and returns the token the invitation mail would carry. */
    private String inviteByEmail(JsonObject owner, long groupId, String email) throws Exception {
        JsonObject body = new JsonObject();
        body.add("ids", new JsonArray());
        JsonArray emails = new JsonArray();
        JsonObject entry = new JsonObject();
        entry.addProperty("name", "Carol");
        entry.addProperty("email", email);
        emails.add(entry);
        body.add("emails", emails);
        Backend.call("POST", "/groups/" + groupId + "/invitations", owner, body);
        // The replacement sends no mail: the token is read from its state, as the mail's link holds it.
        Field storeField = BackendServer.class.getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(server);
        Field tokens = store.getClass().getDeclaredField("inviteTokens");
        tokens.setAccessible(true);
        return (String) ((Map<?, ?>) tokens.get(store)).keySet().iterator().next();
    }

    private JSONObject registerLink(String token) throws Exception {
        JSONObject params = new JSONObject();
        params.put("action", "register");
        params.put("token", token);
        params.put("$deeplink_path", "groups/hikers");
        return params;
    }

    @Test
    public void aSignedInUserJoinsWithTheToken() throws Exception {
        JsonObject bob = Backend.register("bob");
        long groupId = GroupsFixture.createGroup(bob, "Hikers", "private").get("id").getAsLong();
        String token = inviteByEmail(bob, groupId, "carol.other@example.com");
        JsonObject carol = Backend.register("carol");
        Backend.signIn(carol);
        MainFeedActivity feed = Robolectric.buildActivity(MainFeedActivity.class).setup().get();
        AppHost.settle(1000);

        // The handler as MainFeedActivity's Branch listener builds it, with the feed's repository.
        Field repository = MainFeedActivity.class.getDeclaredField("groupsService");
        repository.setAccessible(true);
        boolean toAccountCreation = new DeepLinkHandler(Injector.getCoreComponent().currentUserManager(),
                (GroupRepository) repository.get(feed)).handleDeepLink(registerLink(token), feed);
        AppHost.settle(3000);

        assertFalse(toAccountCreation);
        assertEquals("member", GroupsFixture.group(carol, groupId).get("state").getAsString());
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
        long groupId = GroupsFixture.createGroup(bob, "Hikers", "private").get("id").getAsLong();
        String token = inviteByEmail(bob, groupId, "carol.other@example.com");
        JsonObject carol = Backend.register("carol");
        Backend.call("POST", "/groups/external_membership/redeem/" + token, carol, null);
        JsonObject dave = Backend.register("dave");
        Backend.signIn(dave);
        MainFeedActivity feed = Robolectric.buildActivity(MainFeedActivity.class).setup().get();
        AppHost.settle(1000);
        Field repository = MainFeedActivity.class.getDeclaredField("groupsService");
        repository.setAccessible(true);

        new DeepLinkHandler(Injector.getCoreComponent().currentUserManager(),
                (GroupRepository) repository.get(feed)).handleDeepLink(registerLink(token), feed);
        AppHost.settle(3000);

        for (Intent next = shadowOf(feed).getNextStartedActivity(); next != null;
                next = shadowOf(feed).getNextStartedActivity()) {
            assertFalse(GroupDetailsActivity.class.getName().equals(next.getComponent().getClassName()));
        }
        try {
            GroupsFixture.group(dave, groupId);
            throw new AssertionError("dave sees the private group");
        } catch (java.io.IOException expected) {
            // 403: not a member
        }
    }
}
