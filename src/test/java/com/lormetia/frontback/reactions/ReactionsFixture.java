package com.lormetia.frontback.reactions;

import com.google.gson.JsonObject;
import com.lormetia.frontback.Backend;

import java.io.IOException;

/**
 * Test set-up for the reaction and notification jobs: reactions are made directly on
 * the back-end replacement (stubs/server on 127.0.0.1:8765), accounts, posts and sign-in in
 * Backend.
 */
public final class ReactionsFixture {
    private ReactionsFixture() {
    }

    /** A text reaction of the account on the post; returns the reaction JSON. */
    public static JsonObject react(JsonObject as, long postId, String text) throws IOException {
        JsonObject reaction = new JsonObject();
        reaction.addProperty("text", text);
        JsonObject body = new JsonObject();
        body.add("reaction", reaction);
        return Backend.call("POST", "/posts/" + postId + "/reactions", as, body).getAsJsonObject("reaction");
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
        return Backend.call("GET", "/posts/" + postId + "/reactions", as, null);
    }

    /** The Intent ReactionsActivity.startFromFeed builds (as PostActionHandler calls it). */
    public static android.content.Intent feedIntent(long postId) {
        android.app.Activity caller = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).create().get();
        ReactionsActivity.startFromFeed(caller, postId, -1, false, true);
        return org.robolectric.Shadows.shadowOf(caller).getNextStartedActivity();
    }

    /** The reaction button of the first post in the home feed. */
    public static com.lormetia.frontback.feed.views.ReactionButton reactionButton(android.app.Activity home) {
        android.support.v7.widget.RecyclerView list = home.findViewById(com.lormetia.frontback.R.id.ptr_pager);
        return list.getChildAt(0).findViewById(com.lormetia.frontback.R.id.reaction_button);
    }

    /** The texts of the reactions the server keeps for the post. */
    public static java.util.List<String> serverTexts(JsonObject as, long postId) throws IOException {
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement reaction : reactions(as, postId).getAsJsonArray("reactions")) {
            texts.add(reaction.getAsJsonObject().get("text").getAsString());
        }
        return texts;
    }
}
