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

/** Reaction job F3 (delete one's own reaction) from the long-press menu of ReactionsActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeleteReactionTest {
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

    /** F3: a long press on one's own reaction offers "delete", which removes it on the server. */
    @Test
    public void deletingOwnReactionRemovesItOnTheServer() throws Exception {
        JsonObject alice = GroupsFixture.register("alice");
        JsonObject bob = GroupsFixture.register("bob");
        long postId = ReactionsFixture.post(alice, "Harbour").get("id").getAsLong();
        ReactionsFixture.react(bob, postId, "Nice boats");
        ReactionsFixture.react(alice, postId, "Thanks");
        GroupsFixture.signIn(bob);
        Activity activity = AppHost.launch(feedIntent(postId));
        ReactionsFixture.pass(1000);

        ReactionsFixture.textView(activity.getWindow().getDecorView(), "Nice boats").performLongClick();
        ReactionsFixture.pass(300);
        android.support.v7.app.AlertDialog menu =
                (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView items = menu.getListView();
        org.junit.Assert.assertEquals(activity.getString(com.lormetia.frontback.R.string.reaction_delete_action),
                String.valueOf(items.getAdapter().getItem(0)));
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        ReactionsFixture.pass(3000);

        assertTrue(serverTexts(alice, postId).toString(), !serverTexts(alice, postId).contains("Nice boats"));
        assertTrue(serverTexts(alice, postId).contains("Thanks"));
        assertTrue(AppHost.texts(activity).toString(), !AppHost.texts(activity).contains("Nice boats"));
    }
}
