/*
 * Registers alice and bob, has bob follow alice, then opens the people screen twice. With mode 2
 * for alice's profile, bob must appear among her followers. With mode 1 for bob's profile, alice
 * must appear among those he follows. Each check collects every text on the launched screen
 * through AppHost.texts and prints them when the expected name is missing.
 */
package com.lormetia.frontback.common.activities;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.common.database.entities.CompactUser;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The followers and following lists of a profile, started from the Intent that
 * the profile's counters build (PostActionHandler: PeopleActivity.createIntent(activity, 2|1, user)).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PeopleJobsTest {
    @Rule
    public final Backend backend = new Backend();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void followersAndFollowingAreListed() throws Exception {
        JsonObject alice = Backend.register("alice");
        JsonObject bob = Backend.register("bob");
        // The third argument is the acting account, so this makes bob follow alice.
        Backend.call("POST", "/users/" + alice.get("id").getAsLong() + "/follow", bob, null);
        Backend.signIn(alice);
        // The registration JSON is mapped straight onto CompactUser with Gson, which gives the
        // profile object the intent takes.
        CompactUser aliceUser = new Gson().fromJson(alice, CompactUser.class);

        Activity followers = AppHost.launch(PeopleActivity.createIntent(app, 2, aliceUser));
        // The screenshot is written to target/followers.png; no assertion reads it.
        AppHost.screenshot(followers, new File("target/followers.png"));
        assertTrue(AppHost.texts(followers).toString(), AppHost.texts(followers).contains("bob"));

        CompactUser bobUser = new Gson().fromJson(bob, CompactUser.class);
        Activity following = AppHost.launch(PeopleActivity.createIntent(app, 1, bobUser));
        assertTrue(AppHost.texts(following).toString(), AppHost.texts(following).contains("alice"));
    }
}
