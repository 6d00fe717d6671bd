package com.lormetia.frontback.reactions;

import static com.lormetia.frontback.reactions.ReactionsFixture.feedIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.gms.gcm.TaskParams;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.R;
import com.lormetia.frontback.services.JobServices;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

/**
 * A reaction whose sending failed (no connection) stays pending, and the periodic
 * UPLOAD_REACTIONS_JOB of JobServices sends it once the server is reachable again.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncPendingReactionsTest {
    private BackendServer server;

    @After
    public void tearDown() {
        Backend.stop(server);
    }

    /** The same accounts and post, made in the same order, get the same ids on a fresh server. */
    private long seed() throws Exception {
        JsonObject alice = Backend.register("alice");
        JsonObject bob = Backend.register("bob");
        Backend.signIn(bob);
        return Backend.post(alice, "Bridge").get("id").getAsLong();
    }

    @Test
    public void aReactionSentOfflineIsSentByTheSyncJob() throws Exception {
        server = Backend.start();
        long postId = seed();
        Activity activity = AppHost.launch(feedIntent(postId));

        // The connection drops, then the reaction is sent.
        server.shutdown();
        android.widget.EditText field = activity.findViewById(R.id.et_reaction);
        field.setText("Sent later");
        Backend.pass(300);
        activity.findViewById(R.id.bt_send).performClick();
        Backend.pass(2000);

        // The server is back (fresh, same ids); the periodic task runs.
        server = Backend.start();
        assertEquals(postId, seed());
        JobServices jobs = Robolectric.setupService(JobServices.class);
        assertEquals(0, jobs.onRunTask(new TaskParams("UPLOAD_REACTIONS_JOB")));
        Backend.pass(2000);

        List<String> texts = new ArrayList<>();
        for (JsonElement reaction : ReactionsFixture.reactions(Backend.register("carol"), postId)
                .getAsJsonArray("reactions")) {
            texts.add(reaction.getAsJsonObject().get("text").getAsString());
        }
        assertTrue(texts.toString(), texts.contains("Sent later"));
    }
}
