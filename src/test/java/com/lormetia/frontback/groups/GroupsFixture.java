package com.lormetia.frontback.groups;

import com.google.gson.JsonObject;
import com.lormetia.frontback.Backend;

import java.io.IOException;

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
}
