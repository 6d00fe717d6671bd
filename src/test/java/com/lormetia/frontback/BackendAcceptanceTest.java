package com.lormetia.frontback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.capture.FinalizeFrontbackActivityTest;
import com.lormetia.frontback.capture.target.CaptureSelection;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.groups.GroupsFixture;
import com.lormetia.frontback.login.LoginActivity;
import com.lormetia.frontback.notifications.push.UpdateUserDeviceTokenService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Acceptance of the back-end replacement through the app's own code: sign-up and
 * log-in on the login screen (LoginActivity and its AuthRepository), a post through the finalize
 * screen's post job (S3-style upload, then post creation), the post in a follower's main feed;
 * and the session start that MyApplication.onCreate runs (SessionStarter.start()).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackendAcceptanceTest {
    @Rule
    public final Backend backend = new Backend();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        FirebaseInstanceId.setTestToken(null);
    }

    /**
     * Signs up (type 1) or logs in (type 0) on the login screen, started with the Intent that
     * LoginPresenter builds: the form is filled and Go clicked; the screen then finishes with OK.
     */
    private CurrentUser loginScreen(int type, String username, String email) throws Exception {
        Intent intent = new Intent(app, LoginActivity.class);
        intent.putExtra("EXTRA_TYPE", type);
        Activity login = AppHost.launch(intent);
        ((EditText) login.findViewById(R.id.et_username)).setText(username);
        if (email != null) {
            ((EditText) login.findViewById(R.id.et_email)).setText(email);
        }
        ((EditText) login.findViewById(R.id.et_password)).setText("secret12");
        AppHost.settle(2500);
        login.findViewById(R.id.ib_go).performClick();
        AppHost.settle(4000);
        assertTrue("the login screen stayed open: " + AppHost.texts(login), login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        return Injector.getCoreComponent().currentUserManager().getCurrentUser();
    }

    private void postFromFinalizeScreen(String caption) throws Exception {
        Activity finalize = FinalizeFrontbackActivityTest.openFinalize(app, new CaptureSelection(0));
        ((EditText) finalize.findViewById(R.id.et_caption)).setText(caption);
        shadowOf(finalize).clickMenuItem(R.id.action_save);
    }

    /** Sign up, log in again, post, and the post shows in a follower's main feed. */
    @Test
    public void signedUpUserPostsAndFollowerSeesIt() throws Exception {
        CurrentUser signedUp = loginScreen(1, "writer", "writer@example.com");
        assertEquals("writer", signedUp.getUsername());
        long writerId = signedUp.getId();

        assertEquals("reader", loginScreen(1, "reader", "reader@example.com").getUsername());
        Injector.getCoreComponent().userRepository().follow(new long[]{writerId}).toBlocking().first();

        CurrentUser again = loginScreen(0, "writer", null);
        assertEquals(writerId, again.getId());

        postFromFinalizeScreen("sunset at the pier");
        JsonObject writer = new JsonObject();
        writer.addProperty("auth_token", again.getAuth_token());
        JsonArray posts = new JsonArray();
        for (int i = 0; i < 40 && posts.size() == 0; i++) {
            AppHost.settle(500);
            posts = Backend.call("GET", "/users/" + writerId + "/posts", writer, null).getAsJsonArray("posts");
        }
        assertEquals("the post did not reach the back end", 1, posts.size());
        // The picture went up S3-style to the back end, which serves it at the post's url.
        String url = posts.get(0).getAsJsonObject().get("url").getAsString();
        try (okhttp3.Response asset = new okhttp3.OkHttpClient().newCall(
                new okhttp3.Request.Builder().url(url).build()).execute()) {
            assertEquals(200, asset.code());
            assertEquals("image/jpeg", asset.header("Content-Type"));
        }

        assertEquals("reader", loginScreen(0, "reader", null).getUsername());
        Activity feed = AppHost.startApp();
        AppHost.settle(3000);
        // The feed list's post item binds the author and the caption (its info part opens on tap).
        assertEquals("writer", ((TextView) feed.findViewById(R.id.name)).getText().toString());
        assertEquals("sunset at the pier", ((TextView) feed.findViewById(R.id.caption)).getText().toString());
    }

    /**
     * For a signed-in user the session start (the SessionStarter MyApplication.onCreate started)
     * uploads the push token, stores the following ids and syncs the groups.
     */
    @Test
    public void sessionStartSendsDeviceTokenAndStoresFollowingIds() throws Exception {
        JsonObject kim = Backend.register("kim");
        JsonObject sam = Backend.register("sam");
        Backend.call("POST", "/users/" + kim.get("id").getAsLong() + "/follow", sam, null);
        long hikers = GroupsFixture.createGroup(sam, "Hikers", "private").get("id").getAsLong();
        Backend.signIn(sam);
        FirebaseInstanceId.setTestToken("push-token-sam");

        ((MyApplication) app).dataManager.start();

        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && !started.getComponent().getClassName()
                .equals(UpdateUserDeviceTokenService.class.getName()));
        assertTrue("no device-token upload was started", started != null);
        Robolectric.buildService(UpdateUserDeviceTokenService.class, started).create().startCommand(0, 1);
        for (int i = 0; i < 20 && backend.server().deviceTokenOf("sam") == null; i++) {
            AppHost.settle(250);
        }
        AppHost.settle(1000);

        assertEquals("push-token-sam", backend.server().deviceTokenOf("sam"));
        assertTrue(Injector.getCoreComponent().userStore().isFollowing(kim.get("id").getAsLong()));
        assertFalse(Injector.getCoreComponent().userStore().isFollowing(sam.get("id").getAsLong()));
        assertEquals("Hikers", Injector.getCoreComponent().groupDao().getGroup(hikers).getName());
    }

    /** A guest's session start uploads no device token and syncs nothing. */
    @Test
    public void guestSessionStartStartsNoTokenUpload() {
        while (shadowOf(app).getNextStartedService() != null) {
            // drop what the application's own start asked for
        }
        ((MyApplication) app).dataManager.start();

        assertEquals(null, shadowOf(app).getNextStartedService());
    }
}
