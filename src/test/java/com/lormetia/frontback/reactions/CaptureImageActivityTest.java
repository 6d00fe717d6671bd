/*
 * Drives a post's reactions screen as bob: it clicks the camera button and follows the
 * started-for-result intent into the single picture screen, opened through CaptureFixture.
 * takeFromLibrary runs the whole pick-and-post path and hands the picture screen's result back to
 * the reactions screen by hand. The tests then check the close button, a second pick and the
 * upload, and that a pick survives the picture screen's recreation. Every test runs at 411x731 dp
 * xxhdpi with native graphics, so views lay out and screenshots render.
 */
package com.lormetia.frontback.reactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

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
 * Photo reactions: the camera button of a post's reactions opens the single
 * picture screen; its library button picks and crops a picture (ImageCropperActivity, request
 * 99), the post button hands the saved picture back, its close button removes it, and sending
 * one taken again makes a photo reaction on the back end.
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
        // bob opens the reactions of alice's post, so the picture is sent as his reaction.
        Activity reactions = AppHost.launchAs(bob, ReactionsFixture.feedIntent(postId));

        takeFromLibrary(app, reactions);
        // The picked picture's close button removes it, and the camera button takes one again.
        AppHost.screenshot(reactions, new File("target/reaction_to_send.png"));
        View close = reactions.findViewById(R.id.iv_close);
        // A 44 dp touch size: at xxhdpi the density is 3, so the close button must be at least 132
        // px wide.
        assertTrue("the close button is not shown", close.isShown() && close.getWidth() >= 44 * density(reactions));
        close.performClick();
        // Closing removes the picked picture from the reactions screen, so its result view is
        // hidden.
        assertFalse(reactions.findViewById(R.id.iv_result).isShown());
        // A second pick after the close; only this one is sent.
        takeFromLibrary(app, reactions);
        reactions.findViewById(R.id.bt_send).performClick();
        Backend.pass(3000);

        JsonArray sent = ReactionsFixture.reactions(alice, postId).getAsJsonArray("reactions");
        // Exactly one reaction, because the picture closed earlier was never sent.
        assertEquals(1, sent.size());
        // The url lies under Backend.BASE, so the reaction refers to a picture held by the test
        // back end.
        assertTrue(sent.toString(), sent.get(0).getAsJsonObject().get("url").getAsString().startsWith(Backend.BASE));
    }

    /** A picture picked from the library keeps its post button when the screen is recreated (turned). */
    @Test
    public void aPickedPictureCanStillBePostedAfterTheScreenIsRecreated() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity reactions = AppHost.launchAs(Backend.register("bob"),
                ReactionsFixture.feedIntent(Backend.post(Backend.register("alice"), "Pier").get("id").getAsLong()));
        reactions.findViewById(R.id.iv_take_picture).performClick();
        // The camera button starts the picture screen for a result; the intent is taken from the
        // shadow and the screen is opened with CaptureFixture.
        ActivityController<Activity> screen = CaptureFixture.open(shadowOf(reactions).getNextStartedActivityForResult().intent);
        screen.get().findViewById(R.id.iv_load_from_library).performClick();
        CaptureFixture.pickFromLibrary(screen, CaptureFixture.libraryPicture(app, "dish.jpg", Color.YELLOW));

        // recreate destroys and rebuilds the activity as a rotation would, so the pick must
        // outlive the old instance.
        screen.recreate();
        AppHost.settle(1500);
        AppHost.screenshot(screen.get(), new File("target/reaction_camera_recreated.png"));
        assertTrue("the post button is gone", screen.get().findViewById(R.id.post_button).isShown());
    }

    /** Taps the reactions' camera button, picks a picture through the single picture screen's library button
     *  and taps its post button, which hands the picture back to the reactions. */
    private static void takeFromLibrary(Application app, Activity reactions) throws Exception {
        View camera = reactions.findViewById(R.id.iv_take_picture);
        assertTrue(camera.isShown() && camera.isEnabled());
        camera.performClick();
        Intent toCamera = shadowOf(reactions).getNextStartedActivityForResult().intent;
        ActivityController<Activity> screen = CaptureFixture.open(toCamera);
        AppHost.screenshot(screen.get(), new File("target/reaction_camera.png"));
        View library = screen.get().findViewById(R.id.iv_load_from_library);
        Rect drawn = new Rect();
        // getGlobalVisibleRect returns true when even part of the view is visible, so the height
        // comparison requires the whole button to be on screen.
        assertTrue("the library button is not on screen", library.isShown()
                && library.getGlobalVisibleRect(drawn) && drawn.height() == library.getHeight());
        View post = screen.get().findViewById(R.id.post_button);
        // Before any pick, the post button, the flash overlay and the progress indicator must all
        // be hidden.
        assertFalse("the post button shows before any picture", post.isShown());
        assertFalse("the flash covers the camera", screen.get().findViewById(R.id.flash_view).isShown());
        assertFalse("the progress dot shows before any picture", screen.get().findViewById(R.id.progress_bar).isShown());
        library.performClick();
        CaptureFixture.pickFromLibrary(screen, CaptureFixture.libraryPicture(app, "dish.jpg", Color.YELLOW));
        AppHost.screenshot(screen.get(), new File("target/reaction_picked.png"));
        // The post button appears only after the pick, and must have a laid-out width.
        assertTrue("the post button is not shown", post.isShown() && post.getWidth() > 0);
        post.performClick();
        Backend.pass(2000);
        // The picture screen ends with RESULT_OK. Robolectric does not pass that result on, so the
        // next line delivers it to the reactions screen with the same intent it was started with.
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
        shadowOf(reactions).receiveResult(toCamera, Activity.RESULT_OK, shadowOf(screen.get()).getResultIntent());
        AppHost.settle(500);
    }

    /**
     * Pixels per dp, which is 3 under this class's xxhdpi qualifier.
     */
    private static float density(Activity activity) {
        return activity.getResources().getDisplayMetrics().density;
    }
}
