/*
 * Checks that another account typing on a post shows a typing line on the reactions screen opened
 * by the first account, and that the line goes away later. The second account joins the post's
 * live channel over a raw WebSocket and sends one typing event, and the test moves time forward
 * with Backend.pass. The socket is kept in a field so tearDown can close it even if an assertion
 * fails first.
 */
package com.lormetia.frontback.reactions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.google.gson.JsonObject;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.R;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The typing rule of ReactionsActivity: another user typing on the post (a "typing" event on the
 * post's live channel) shows "name is typing…", which goes away three seconds after the last event.
 */
@RunWith(RobolectricTestRunner.class)
public class TypingIndicatorTest {
    /**
     * Backend is used as a JUnit rule, so its set-up and tear-down wrap each test in this class.
     */
    @Rule
    public final Backend backend = new Backend();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stays null until the test opens the socket, which is why tearDown checks it before closing.
     */
    private WebSocket bobSocket;

    @After
    public void tearDown() {
        if (bobSocket != null) {
            // 1000 is the WebSocket normal-closure code, and no reason text is sent.
            bobSocket.close(1000, null);
        }
    }

    @Test
    public void anotherUserTypingIsShownForAWhile() throws Exception {
        JsonObject alice = Backend.register("alice");
        JsonObject bob = Backend.register("bob");
        long postId = Backend.post(alice, "Snow").get("id").getAsLong();
        Activity activity = AppHost.launchAs(alice, ReactionsFixture.feedIntent(postId));
        // Lets the screen start up before the other account's frames arrive.
        Backend.pass(1000);

        // bob's app joins the post's channel and types, as SendReactionsFragment pushes it.
        String topic = "/posts/" + postId + "/reactions";
        // The socket signs in with the token in the query string of the configured websocket URL.
        // The listener's callbacks do nothing because the test only sends.
        bobSocket = new OkHttpClient().newWebSocket(new Request.Builder()
                .url(app.getString(R.string.frontback_websocket) + "?authentication_token="
                        + bob.get("auth_token").getAsString()).build(), new WebSocketListener() { });
        // The join frame for the post's topic goes first, so the typing frame is sent on a joined
        // channel. Each frame carries its own ref.
        bobSocket.send("{\"topic\":\"" + topic + "\",\"event\":\"phx_join\",\"payload\":{},\"ref\":\"1\"}");
        bobSocket.send("{\"topic\":\"" + topic + "\",\"event\":\"typing\",\"payload\":\"{}\",\"ref\":\"2\"}");
        Backend.pass(1000);

        // The expected text comes from the same format resource the app uses, so the check doesn't
        // depend on the wording.
        String typing = activity.getString(R.string.is_typing_format, "bob");
        assertTrue(AppHost.texts(activity).toString(), AppHost.texts(activity).contains(typing));

        // 3.5 s after the one typing event is past the three-second limit, so the line must be
        // gone.
        Backend.pass(3500);
        assertFalse(AppHost.texts(activity).toString(), AppHost.texts(activity).contains(typing));
    }
}
