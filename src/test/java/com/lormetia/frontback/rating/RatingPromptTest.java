package com.lormetia.frontback.rating;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.inject.component.AppComponent2;
import com.lormetia.frontback.common.inject.component.AppComponent3;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/**
 * Job A7: a user the server marks as a rating candidate with status "new" is offered the store
 * rating prompt once; answering "No" stores the answer, so the prompt is not offered again.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(8765);
    }

    @After
    public void stopServer() {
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
    }

    @Test
    public void answeringNoStopsThePrompt() throws Exception {
        String registered;
        Request request = new Request.Builder().url(server.baseUrl() + "register")
                .post(RequestBody.create(MediaType.parse("application/json"),
                        "{\"user\":{\"username\":\"rater\",\"email\":\"rater@example.com\",\"password\":\"secret123\"}}"))
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            registered = response.body().string();
        }
        JsonObject user = new JsonParser().parse(registered).getAsJsonObject().getAsJsonObject("user");
        user.addProperty("candidate_for_rating", true);
        user.addProperty("rating_status", "new");
        Injector.getCoreComponent().currentUserManager().setCurrentUser(new Gson().fromJson(user, CurrentUser.class));

        RatingPrompt prompt = Injector.getCoreComponent().ratingPrompt();
        assertTrue(prompt.shouldShow());

        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity home = AppHost.follow(AppHost.launch(launcher));
        prompt.show(home);
        AppHost.settle(1000);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.settle(1000);

        assertFalse(prompt.shouldShow());
    }
}
