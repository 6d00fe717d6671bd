package com.lormetia.frontback.groups;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.feed.MainFeedActivity;

import io.branch.referral.Branch;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import server.BackendServer;

/**
 * Test set-up for the group jobs: groups are made directly on the back-end replacement
 * (stubs/server), accounts and sign-in through Backend.
 */
public final class GroupsFixture {
    private GroupsFixture() {
    }

    /** Creates a group owned by the account and returns the group object of the reply. */
    public static JsonObject createGroup(JsonObject owner, String name, String type) throws IOException {
        JsonObject group = new JsonObject();
        group.addProperty("name", name);
        group.addProperty("group_type", type);
        JsonObject body = new JsonObject();
        body.add("group", group);
        return Backend.call("POST", "/groups", owner, body).getAsJsonObject("group");
    }

    /** The group as the given account sees it. */
    public static JsonObject group(JsonObject viewer, long groupId) throws IOException {
        return Backend.call("GET", "/groups/" + groupId, viewer, null).getAsJsonObject("group");
    }

    /** The owner invites the account to the group. */
    public static void invite(JsonObject owner, long groupId, JsonObject user) throws IOException {
        JsonObject body = new JsonObject();
        body.add("ids", new JsonArray());
        body.getAsJsonArray("ids").add(user.get("id").getAsLong());
        body.add("emails", new JsonArray());
        Backend.call("POST", "/groups/" + groupId + "/invitations", owner, body);
    }

    /** Invites an address by e-mail; the token that the invitation mail's link would carry. */
    public static String inviteByEmail(BackendServer server, JsonObject owner, long groupId, String email)
            throws IOException {
        JsonObject entry = new JsonObject();
        entry.addProperty("name", "Friend");
        entry.addProperty("email", email);
        JsonArray emails = new JsonArray();
        emails.add(entry);
        JsonObject body = new JsonObject();
        body.add("ids", new JsonArray());
        body.add("emails", emails);
        Backend.call("POST", "/groups/" + groupId + "/invitations", owner, body);
        return server.inviteTokenOf(email);
    }

    /**
     * Opens the app from the invitation mail's link: the main feed starts and Branch hands it the
     * link's parameters (action "register", the token, the group's path).
     */
    public static MainFeedActivity openInviteLink(String token, String permalink) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("action", "register");
        params.put("token", token);
        params.put("$deeplink_path", "frontback://groups/" + permalink);
        Branch.setTestLinkParams(params);
        MainFeedActivity feed = Robolectric.buildActivity(MainFeedActivity.class).setup().get();
        AppHost.settle(3000);
        return feed;
    }

    /** The texts that the view draws, in drawing order, decorations drawn over it included. */
    public static List<String> drawnTexts(View view) {
        List<String> out = new ArrayList<>();
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                out.add(text.subSequence(start, end).toString());
            }

            @Override
            public void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd,
                    float x, float y, boolean isRtl, Paint paint) {
                out.add(text.subSequence(start, end).toString());
            }

            @Override
            public void drawTextRun(char[] text, int index, int count, int contextIndex, int contextCount,
                    float x, float y, boolean isRtl, Paint paint) {
                out.add(new String(text, index, count));
            }
        });
        return out;
    }
}
