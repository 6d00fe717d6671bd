package com.lormetia.frontback.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.app.Dialog;
import android.content.DialogInterface;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import com.google.gson.JsonObject;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.FinalizeFrontbackActivityTest;
import com.lormetia.frontback.capture.target.CaptureSelection;
import com.lormetia.frontback.common.inject.Injector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

/**
 * A user the server marks as a rating candidate with status "new" is offered the store
 * rating prompt when the app's trigger fires (a picture saved to the library); answering "No"
 * stores the answer and sends it, so the prompt is not offered again.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void answeringNoStopsThePrompt() throws Exception {
        Backend.register("rater");
        backend.server().makeRatingCandidate("rater");
        JsonObject login = new JsonObject();
        login.addProperty("username", "rater");
        login.addProperty("password", "secret12");
        JsonObject body = new JsonObject();
        body.add("user", login);
        Backend.signIn(Backend.call("POST", "/login", null, body).getAsJsonObject("user"));
        Application app = RuntimeEnvironment.getApplication();
        AppHost.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(app.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), new ByteArrayOutputStream());

        // The prompt's trigger: a picture saved to the library (CaptureMetadata's event 101).
        Activity finalize = FinalizeFrontbackActivityTest.openFinalize(app, new CaptureSelection(3));
        shadowOf(finalize).clickMenuItem(R.id.action_save);
        for (int i = 0; i < 20 && !finalize.isFinishing(); i++) {
            AppHost.settle(250);
        }

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no rating prompt", dialog);
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.settle(1000);

        RatingPrompt prompt = Injector.getCoreComponent().ratingPrompt();
        assertFalse(prompt.shouldShow());
        // The answer reached the server, which no longer counts the user a candidate.
        JsonObject again = Backend.call("POST", "/login", null, body).getAsJsonObject("user");
        assertEquals("refused", again.get("rating_status").getAsString());
        assertFalse(again.get("candidate_for_rating").getAsBoolean());
    }
}
