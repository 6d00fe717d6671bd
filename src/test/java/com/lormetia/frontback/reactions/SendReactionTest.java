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

/** Reaction job F2 (send a text reaction) from the reply field of ReactionsActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SendReactionTest {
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

    /** The texts of the reactions the server keeps for the post. */
    private static java.util.List<String> serverTexts(JsonObject as, long postId) throws Exception {
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement reaction
                : ReactionsFixture.reactions(as, postId).getAsJsonArray("reactions")) {
            texts.add(reaction.getAsJsonObject().get("text").getAsString());
        }
        return texts;
    }

    /** F2: a typed text reaction is sent with the send button; the server has it and it shows. */
    @Test
    public void sendingATextReactionReachesTheServer() throws Exception {
        JsonObject alice = GroupsFixture.register("alice");
        JsonObject bob = GroupsFixture.register("bob");
        long postId = ReactionsFixture.post(alice, "Morning run").get("id").getAsLong();
        GroupsFixture.signIn(bob);
        Activity activity = AppHost.launch(feedIntent(postId));

        android.widget.EditText field = activity.findViewById(com.lormetia.frontback.R.id.et_reaction);
        field.setText("Great pace!");
        ReactionsFixture.pass(300);
        activity.findViewById(com.lormetia.frontback.R.id.bt_send).performClick();
        ReactionsFixture.pass(3000);

        assertTrue(serverTexts(alice, postId).toString(), serverTexts(alice, postId).contains("Great pace!"));
        assertTrue(AppHost.texts(activity).toString(), AppHost.texts(activity).contains("Great pace!"));
        org.junit.Assert.assertEquals("", field.getText().toString());
    }

}
