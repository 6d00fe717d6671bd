package com.lormetia.frontback.reactions;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.groups.GroupsFixture;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/** Reaction job F1 (a post's reactions, live), started from the Intent the feed builds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReactionsListTest {
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(8765);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.shutdown();
        Injector.clearFeedComponent();
        Injector.clearUserComponent();
    }

    /** The Intent ReactionsActivity.startFromFeed builds (as PostActionHandler calls it). */
    private Intent feedIntent(long postId) {
        Activity caller = Robolectric.buildActivity(Activity.class).create().get();
        ReactionsActivity.startFromFeed(caller, postId, -1, false, true);
        return org.robolectric.Shadows.shadowOf(caller).getNextStartedActivity();
    }

    /** F1: a post's reactions come from the server, and one sent later arrives over the socket. */
    @Test
    public void reactionsOfAPostShowAndALiveOneArrives() throws Exception {
        JsonObject alice = GroupsFixture.register("alice");
        JsonObject bob = GroupsFixture.register("bob");
        long postId = ReactionsFixture.post(alice, "Sunset at the pier").get("id").getAsLong();
        ReactionsFixture.react(bob, postId, "Wonderful light");
        GroupsFixture.signIn(alice);

        Activity activity = AppHost.launch(feedIntent(postId));
        ReactionsFixture.pass(2000);
        assertTrue(AppHost.texts(activity).toString(), AppHost.texts(activity).contains("Wonderful light"));

        ReactionsFixture.react(bob, postId, "Where is this?");
        ReactionsFixture.pass(3000);
        assertTrue(AppHost.texts(activity).toString(), AppHost.texts(activity).contains("Where is this?"));
        AppHost.screenshot(activity, new File("target/reactions.png"));
    }

}
