package com.lormetia.frontback.reactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.activities.FullScreenImagePagerActivity;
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

/** F4: a tap on a photo reaction opens it full screen (FullScreenImagePagerActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReactionPhotoTest {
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

    @Test
    public void tappingAPhotoReactionOpensItFullScreen() throws Exception {
        JsonObject alice = GroupsFixture.register("alice");
        JsonObject bob = GroupsFixture.register("bob");
        long postId = ReactionsFixture.post(alice, "Market").get("id").getAsLong();
        JsonObject reaction = new JsonObject();
        reaction.addProperty("text", "Look at this");
        reaction.addProperty("url", "http://127.0.0.1:8765/assets/reaction.jpg");
        JsonObject body = new JsonObject();
        body.add("reaction", reaction);
        GroupsFixture.call("POST", "/posts/" + postId + "/reactions", bob, body);
        GroupsFixture.signIn(alice);
        Activity caller = Robolectric.buildActivity(Activity.class).create().get();
        ReactionsActivity.startFromFeed(caller, postId, -1, false, true);
        Activity activity = AppHost.launch(org.robolectric.Shadows.shadowOf(caller).getNextStartedActivity());
        ReactionsFixture.pass(1000);

        activity.findViewById(R.id.item_reaction_iv).performClick();
        ReactionsFixture.pass(500);
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenImagePagerActivity.class.getName(), next.getComponent().getClassName());

        Activity pager = AppHost.launch(next);
        ReactionsFixture.pass(1000);
        AppHost.screenshot(pager, new File("target/reaction-photo.png"));
        assertTrue(AppHost.texts(pager).toString(), AppHost.texts(pager).contains("Look at this"));
    }
}
