/*
 * Follows a guest from a group invitation link to a new or existing account and into the group.
 * openInvite opens the link through GroupsFixture, walks the feed's started Intents to the
 * CreateAccountActivity one, and launches it. completeLogin launches the LoginActivity that this
 * screen started, fills it in, and hands its OK result back with receiveResult. The tests then
 * check which screen was started next, and ask the server whether the user is a member, using the
 * auth token that currentAccount takes from the signed-in user.
 */
package com.lormetia.frontback.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.feed.MainFeedActivity;
import com.lormetia.frontback.groups.GroupDetailsActivity;
import com.lormetia.frontback.groups.GroupsFixture;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A guest opens a group invitation (the Branch link with action "register" and
 * the invitation token, as MainFeedActivity's Branch listener receives it), signs up on the
 * "account required" screen (CreateAccountActivity) and joins the group with the token.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InviteSignUpTest {
    @Rule
    public final Backend backend = new Backend();

    /** The account-required screen as the main feed opens it for a guest from the invitation link. */
    private static Activity openInvite(JsonObject group, String token) throws Exception {
        // The feed may start other screens first, so started Intents are consumed until the
        // account-required one turns up or the queue is empty.
        MainFeedActivity feed = GroupsFixture.openInviteLink(token, group.get("permalink").getAsString());
        Intent next = shadowOf(feed).getNextStartedActivity();
        while (next != null && !CreateAccountActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(feed).getNextStartedActivity();
        }
        // next is null when the queue ran out without a match.
        assertTrue("the account-required screen opens", next != null);
        return AppHost.launch(next);
    }

    /** Fills and sends the login screen that the account-required screen opened, and hands its result back. */
    private static void completeLogin(Activity createAccount, String username, String email) throws Exception {
        // The button click in the calling test has just started the login screen, so its Intent is
        // the next one queued on the account screen.
        Intent loginIntent = shadowOf(createAccount).getNextStartedActivity();
        LoginActivity login = (LoginActivity) AppHost.launch(loginIntent);
        login.username.setText(username);
        // A log-in as an existing user passes null and leaves the e-mail field untouched; sign-up
        // fills it in.
        if (email != null) {
            login.email.setText(email);
        }
        login.password.setText("secret12");
        // Advances 2500 ms so that the debounced checks that enable Go have run.
        Backend.pass(2500);
        assertTrue("typing enables Go", login.goButton.isEnabled());
        login.goButton.performClick();
        AppHost.settle(4000);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Robolectric does not deliver the login result on its own, so the result code and Intent
        // are handed to the account screen's onActivityResult, which continues the invitation
        // flow.
        shadowOf(createAccount).receiveResult(loginIntent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        AppHost.settle(4000);
    }

    /**
     * Builds the account object that the Backend and GroupsFixture helpers take, holding only the
     * auth token of whoever the app now has signed in.
     */
    private static JsonObject currentAccount() {
        JsonObject account = new JsonObject();
        account.addProperty("auth_token",
                Injector.getCoreComponent().currentUserManager().getCurrentUser().getAuth_token());
        return account;
    }

    @Test
    public void guestSignsUpFromTheInviteAndJoinsTheGroup() throws Exception {
        JsonObject owner = Backend.register("olga");
        JsonObject group = GroupsFixture.createGroup(owner, "Hikers", "private");
        long groupId = group.get("id").getAsLong();
        // The token returned by the e-mail invitation is what the link carries.
        String token = GroupsFixture.inviteByEmail(backend.server(), owner, groupId, "ivy@example.com");

        Activity createAccount = openInvite(group, token);
        AppHost.screenshot(createAccount, new File("target/invite_create_account.png"));
        // The welcome text is formatted with the group's name, so a match shows that the screen
        // knows which group sent the invitation.
        assertTrue(AppHost.texts(createAccount).toString(), AppHost.texts(createAccount)
                .contains(createAccount.getString(R.string.group_login_screen_welcome_message_bottom, "Hikers")));
        createAccount.findViewById(R.id.signup_button).performClick();
        completeLogin(createAccount, "ivy", "ivy@example.com");

        // After joining, the account screen starts the group's details screen and finishes.
        Intent next = shadowOf(createAccount).getNextStartedActivity();
        assertEquals(GroupDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(createAccount.isFinishing());
        assertEquals("member", GroupsFixture.group(currentAccount(), groupId).get("state").getAsString());
    }

    /**
     * Error path: an invitation already redeemed by someone else; the person who logs in from it
     * stays on the screen with the app's error and does not enter the group.
     */
    @Test
    public void redeemedInviteShowsTheErrorAfterLogin() throws Exception {
        JsonObject owner = Backend.register("olga");
        JsonObject group = GroupsFixture.createGroup(owner, "Hikers", "private");
        long groupId = group.get("id").getAsLong();
        String token = GroupsFixture.inviteByEmail(backend.server(), owner, groupId, "ivy@example.com");
        // ivy redeems the token first, so when paul logs in from the same link, the redeem is
        // refused.
        Backend.call("POST", "/groups/external_membership/redeem/" + token, Backend.register("ivy"), null);
        Backend.register("paul");

        Activity createAccount = openInvite(group, token);
        createAccount.findViewById(R.id.login_button).performClick();
        completeLogin(createAccount, "paul", null);

        assertFalse(createAccount.isFinishing());
        assertTrue(AppHost.texts(createAccount).toString(),
                AppHost.texts(createAccount).contains(createAccount.getString(R.string.oops_something_went_wrong)));
        // Reading the group as paul must fail with an IOException; a successful read would mean he
        // got into the private group.
        try {
            GroupsFixture.group(currentAccount(), groupId);
            throw new AssertionError("paul sees the private group");
        } catch (java.io.IOException expected) {
            // 403: not a member
        }
    }
}
