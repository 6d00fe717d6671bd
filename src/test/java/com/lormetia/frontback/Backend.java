package com.lormetia.frontback;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.inject.component.AppComponent2;
import com.lormetia.frontback.common.inject.component.AppComponent3;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.rules.ExternalResource;

import server.BackendServer;

/**
 * Test set-up shared by the job tests: the back-end replacement (stubs/server) on 127.0.0.1:8765,
 * accounts and posts made directly on it, and the app signed in the way the login screen leaves it.
 * As a rule ({@code @Rule public final Backend backend = new Backend();}) it starts the server
 * before each test and stops it after.
 */
public final class Backend extends ExternalResource {
    public static final String BASE = "http://127.0.0.1:8765";
    private static final MediaType JSON = MediaType.parse("application/json");
    private static final OkHttpClient HTTP = new OkHttpClient();

    private BackendServer server;

    @Override
    protected void before() throws IOException {
        server = start();
    }

    @Override
    protected void after() {
        stop(server);
    }

    /** The running server, for the tests that seed it directly. */
    public BackendServer server() {
        return server;
    }

    public static BackendServer start() throws IOException {
        // Each test starts a new server on the same port: a kept-alive HTTP connection of the app
        // to an earlier test's server would be dead by the next call.
        System.setProperty("http.keepAlive", "false");
        return BackendServer.start(8765);
    }

    /** Stops the server; Injector keeps its components in static fields, each test's application builds its own. */
    public static void stop(BackendServer server) {
        server.shutdown();
        Injector.set((AppComponent3) null);
        Injector.set((AppComponent2) null);
        Injector.clearServiceComponent();
        Injector.clearProfileComponent();
        Injector.clearUserComponent();
        Injector.clearFeedComponent();
        Injector.clearMediaComponent();
        Injector.clearActivityComponent();
        Injector.clearStreamComponent();
        // The "account required" screen's component has no clear in Injector; it is dropped here too.
        try {
            java.lang.reflect.Field component = Injector.class.getDeclaredField("createAccountComponent");
            component.setAccessible(true);
            component.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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

    /** A public post of the account, with an uploaded-looking picture; returns its JSON. */
    public static JsonObject post(JsonObject author, String caption) throws IOException {
        JsonObject post = new JsonObject();
        post.addProperty("caption", caption);
        post.addProperty("url", BASE + "/assets/pic.jpg");
        JsonObject body = new JsonObject();
        body.add("post", post);
        JsonObject reply = call("POST", "/posts", author, body);
        return reply.has("post") ? reply.getAsJsonObject("post") : reply;
    }

    /** Calls the server as the account (null: anonymous); the reply's JSON, or IOException on an error status. */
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
}
