package com.lormetia.frontback.rating;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.google.gson.JsonObject;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.common.inject.Injector;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        server = Backend.start();
    }

    @After
    public void stopServer() {
        Backend.stop(server);
    }

    @Test
    public void answeringNoStopsThePrompt() throws Exception {
        JsonObject user = Backend.register("rater");
        user.addProperty("candidate_for_rating", true);
        user.addProperty("rating_status", "new");
        Backend.signIn(user);

        RatingPrompt prompt = Injector.getCoreComponent().ratingPrompt();
        assertTrue(prompt.shouldShow());

        Activity home = AppHost.startApp();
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
