package com.lormetia.frontback.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.views.CameraDualViewImpl;

import org.junit.Before;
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
 * Jobs E1 and E7 from the main feed: the camera button opens the dual capture screen with the
 * camera preview in place; "Pick from library" in the toolbox fills each half with a picture of
 * the library; Next opens the audience list, "Public" the finish screen, and the captioned post
 * is uploaded and shows in a follower's home feed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class CaptureFrontbackActivityTest {
    @Rule
    public final Backend backend = new Backend();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void twoLibraryPicturesFromTheMainFeedArePostedToFollowers() throws Exception {
        JsonObject writer = Backend.register("writer");
        JsonObject reader = Backend.register("reader");
        Backend.call("POST", "/users/" + writer.get("id").getAsLong() + "/follow", reader, null);
        Backend.signIn(writer);
        Activity feed = AppHost.startApp();

        feed.findViewById(R.id.fab_take_picture).performClick();
        Intent toCamera = shadowOf(feed).getNextStartedActivity();
        while (!CaptureFrontbackActivity.class.getName().equals(toCamera.getComponent().getClassName())) {
            toCamera = shadowOf(feed).getNextStartedActivity();
        }
        ActivityController<Activity> capture = CaptureFixture.open(toCamera);
        assertTrue("no camera preview was placed",
                ((CameraDualViewImpl) capture.get().findViewById(R.id.cv_camera_view)).getCameraPreview().isShown());

        capture.get().findViewById(R.id.toolbox_button_for_top).performClick();
        Backend.pass(1000);
        fromLibrary(capture, Color.RED);
        fromLibrary(capture, Color.GREEN);
        AppHost.screenshot(capture.get(), new File("target/capture_pictures.png"));

        assertTrue("Next is not shown", capture.get().findViewById(R.id.next_button).isShown());
        JsonArray posts = CaptureFixture.postPublicly(capture.get(), "both sides of the street", writer);
        assertEquals("the post did not reach the back end", 1, posts.size());
        assertEquals("both sides of the street", posts.get(0).getAsJsonObject().get("caption").getAsString());

        Backend.signIn(reader);
        Activity home = AppHost.startApp();
        AppHost.settle(3000);
        assertEquals("both sides of the street", ((TextView) home.findViewById(R.id.caption)).getText().toString());
    }

    /** "Pick from library" in the toolbox shown, then a picture of that colour from the library. */
    private void fromLibrary(ActivityController<Activity> capture, int color) throws Exception {
        RecyclerView options = capture.get().findViewById(R.id.recyclerview);
        TextView pickLabel = options.getChildAt(0).findViewById(R.id.label_options);
        assertEquals(app.getString(R.string.toolbox_pick_from_library_button_title), pickLabel.getText().toString());
        options.getChildAt(0).performClick();
        CaptureFixture.pickFromLibrary(capture, CaptureFixture.libraryPicture(app, color + ".jpg", color));
    }
}
