package com.lormetia.frontback.reactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.CaptureFixture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Jobs E12 and F2 (photo reaction): the camera button of a post's reactions opens the single
 * picture screen; its library button picks and crops a picture (ImageCropperActivity, request
 * 99), the post button hands the saved picture back, and sending it makes a photo reaction on
 * the back end.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class CaptureImageActivityTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void aLibraryPictureIsSentAsAPhotoReaction() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JsonObject alice = Backend.register("alice");
        JsonObject bob = Backend.register("bob");
        long postId = Backend.post(alice, "Street food").get("id").getAsLong();
        Activity reactions = AppHost.launchAs(bob, ReactionsFixture.feedIntent(postId));

        reactions.findViewById(R.id.iv_take_picture).performClick();
        Intent toCamera = shadowOf(reactions).getNextStartedActivityForResult().intent;
        ActivityController<Activity> camera = CaptureFixture.open(toCamera);
        AppHost.screenshot(camera.get(), new File("target/reaction_camera.png"));
        assertTrue("the library button is not shown",
                camera.get().findViewById(R.id.iv_load_from_library).getHeight() > 0);
        camera.get().findViewById(R.id.iv_load_from_library).performClick();
        CaptureFixture.pickFromLibrary(camera, CaptureFixture.libraryPicture(app, "dish.jpg", Color.YELLOW));
        AppHost.screenshot(camera.get(), new File("target/reaction_picked.png"));
        assertTrue("the post button is not shown", camera.get().findViewById(R.id.post_button).isShown());
        camera.get().findViewById(R.id.post_button).performClick();
        Backend.pass(2000);

        assertEquals(Activity.RESULT_OK, shadowOf(camera.get()).getResultCode());
        shadowOf(reactions).receiveResult(toCamera, Activity.RESULT_OK, shadowOf(camera.get()).getResultIntent());
        reactions.findViewById(R.id.bt_send).performClick();
        Backend.pass(3000);

        JsonArray sent = ReactionsFixture.reactions(alice, postId).getAsJsonArray("reactions");
        assertEquals(1, sent.size());
        assertTrue(sent.toString(), sent.get(0).getAsJsonObject().get("url").getAsString().startsWith(Backend.BASE));
    }
}
