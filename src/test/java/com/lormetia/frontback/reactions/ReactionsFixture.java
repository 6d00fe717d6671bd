package com.lormetia.frontback.reactions;

import com.google.gson.JsonObject;
import com.lormetia.frontback.groups.GroupsFixture;

import java.io.IOException;

/**
 * Test set-up for the reaction and notification jobs: posts and reactions are made directly on
 * the back-end replacement (stubs/server on 127.0.0.1:8765), accounts and sign-in as in
 * GroupsFixture.
 */
public final class ReactionsFixture {
    private ReactionsFixture() {
    }

    /** A public post of the account, with an uploaded-looking picture; returns its JSON. */
    public static JsonObject post(JsonObject author, String caption) throws IOException {
        JsonObject post = new JsonObject();
        post.addProperty("caption", caption);
        post.addProperty("url", "http://127.0.0.1:8765/assets/pic.jpg");
        JsonObject body = new JsonObject();
        body.add("post", post);
        JsonObject reply = GroupsFixture.call("POST", "/posts", author, body);
        return reply.has("post") ? reply.getAsJsonObject("post") : reply;
    }

    /** A text reaction of the account on the post; returns the reaction JSON. */
    public static JsonObject react(JsonObject as, long postId, String text) throws IOException {
        JsonObject reaction = new JsonObject();
        reaction.addProperty("text", text);
        JsonObject body = new JsonObject();
        body.add("reaction", reaction);
        return GroupsFixture.call("POST", "/posts/" + postId + "/reactions", as, body).getAsJsonObject("reaction");
    }

    /**
     * Lets real time and the main looper's clock pass together, so that work the app delays on
     * the main thread (debounces, animations) runs as on a device.
     */
    public static void pass(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper())
                    .idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The shown TextView with exactly this text, or null. */
    public static android.widget.TextView textView(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && view.isShown()
                && text.equals(String.valueOf(((android.widget.TextView) view).getText()))) {
            return (android.widget.TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.TextView found = textView(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The reactions of the post on the server, as the account sees them. */
    public static JsonObject reactions(JsonObject as, long postId) throws IOException {
        return GroupsFixture.call("GET", "/posts/" + postId + "/reactions", as, null);
    }
}
