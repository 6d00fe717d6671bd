package com.lormetia.frontback.groups;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.common.inject.Injector;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Test set-up for the group jobs: accounts and groups are made directly on the back-end
 * replacement (stubs/server, started on 127.0.0.1:8765), and the app is signed in the way the
 * login screen leaves it, with the CurrentUser the server returned.
 */
public final class GroupsFixture {
    static final String BASE = "http://127.0.0.1:8765";
    private static final MediaType JSON = MediaType.parse("application/json");
    private static final OkHttpClient HTTP = new OkHttpClient();

    private GroupsFixture() {
    }

    /** Registers an account and returns the "user" object of the reply (id, auth_token ...). */
    public static JsonObject register(String username) throws IOException {
        JsonObject user = new JsonObject();
        user.addProperty("username", username);
        user.addProperty("email", username + "@example.com");
        user.addProperty("password", "secret12");
        JsonObject body = new JsonObject();
        body.add("user", user);
        return call("POST", "/register", null, body).getAsJsonObject("user");
    }

    /** Signs the app in as the given account (as a successful login does). */
    public static void signIn(JsonObject user) {
        CurrentUser currentUser = new Gson().fromJson(user, CurrentUser.class);
        Injector.getCoreComponent().currentUserManager().setCurrentUser(currentUser);
    }

    /** Creates a group owned by the account and returns the group object of the reply. */
    public static JsonObject createGroup(JsonObject owner, String name, String type) throws IOException {
        JsonObject group = new JsonObject();
        group.addProperty("name", name);
        group.addProperty("group_type", type);
        JsonObject body = new JsonObject();
        body.add("group", group);
        return call("POST", "/groups", owner, body).getAsJsonObject("group");
    }

    /** The group as the given account sees it. */
    public static JsonObject group(JsonObject viewer, long groupId) throws IOException {
        return call("GET", "/groups/" + groupId, viewer, null).getAsJsonObject("group");
    }

    public static JsonObject call(String method, String path, JsonObject as, JsonObject body) throws IOException {
        Request.Builder request = new Request.Builder().url(BASE + path);
        if (as != null) {
            String token = as.get("auth_token").getAsString();
            request.header("Authorization", "Basic "
                    + Base64.getEncoder().encodeToString((":" + token).getBytes(StandardCharsets.UTF_8)));
        }
        RequestBody payload = body != null ? RequestBody.create(JSON, body.toString())
                : ("GET".equals(method) || "DELETE".equals(method) ? null : RequestBody.create(JSON, "{}"));
        request.method(method, payload);
        try (Response response = HTTP.newCall(request.build()).execute()) {
            String text = response.body().string();
            if (!response.isSuccessful()) {
                throw new IOException(method + " " + path + " -> " + response.code() + " " + text);
            }
            return new JsonParser().parse(text).getAsJsonObject();
        }
    }
}
