/*
 * Launches the share receiver with share intents built the way another app would send them, and
 * checks three outcomes. Two shared images pass through two uCrop round trips and end as a post
 * found on the backend. Three images are refused with a toast. A text share finishes with the
 * generic error toast. The Backend rule provides the server that registration, sign-in and the
 * post lookup go through, and setUp grants storage permissions before any launch.
 */
package com.lormetia.frontback.capture.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.CaptureFixture;
import com.lormetia.frontback.feed.MainFeedActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * Another app shares pictures into the composer (ACTION_SEND / ACTION_SEND_MULTIPLE with
 * image/*), started the way Android starts it, with the storage permission granted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharedImagesReceiverActivityTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own Backend, which
     * register, signIn, call and pass work against.
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        AppHost.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Two pictures shared in are cropped one after the other (uCrop), the main feed opens with the
     * capture screen on top, which shows them as the two halves; Next, audience "Public" and the
     * finish screen post them.
     */
    @Test
    public void twoSharedPicturesArePosted() throws Exception {
        // The account is registered and signed in first, because the published post is later
        // looked up for this user.
        JsonObject me = Backend.register("sharer");
        Backend.signIn(me);
        Application app = RuntimeEnvironment.getApplication();
        // Camera and audio are granted as well, for the capture screen that opens once both crops
        // are done.
        AppHost.grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ArrayList<Uri> pictures = new ArrayList<>();
        // Two real picture files in different colours, so each half of the post comes from a
        // readable image.
        pictures.add(CaptureFixture.libraryPicture(app, "top.jpg", Color.RED));
        pictures.add(CaptureFixture.libraryPicture(app, "bottom.jpg", Color.BLUE));
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
        share.setClassName(app, SharedImagesReceiverActivity.class.getName());
        share.setType("image/*");
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, pictures);

        Activity receiver = AppHost.launch(share);
        // Each pass takes the next crop intent the receiver started, runs the real uCrop activity
        // on it and hands uCrop's result code and data back. The second crop intent is only read
        // after the first result is delivered, so two passes serve the two pictures one after the
        // other.
        for (int i = 0; i < 2; i++) {
            Intent crop = shadowOf(receiver).getNextStartedActivityForResult().intent;
            Activity uCrop = AppHost.launch(crop);
            shadowOf(receiver).receiveResult(crop, shadowOf(uCrop).getResultCode(), shadowOf(uCrop).getResultIntent());
        }
        // After the crops, the receiver has started two activities, read here in turn: one is
        // launched as the capture screen, and the other must be the main feed.
        Activity capture = AppHost.launch(shadowOf(receiver).getNextStartedActivity());
        assertEquals(MainFeedActivity.class.getName(), shadowOf(receiver).getNextStartedActivity().getComponent().getClassName());
        // Gives the capture screen two seconds of backend time to load before Next is checked.
        Backend.pass(2000);

        // The latest toast goes into the failure message so that a hidden Next shows its cause.
        assertTrue("Next is not shown: " + ShadowToast.getTextOfLatestToast(),
                capture.findViewById(R.id.next_button).isShown());
        // postPublicly goes through Next, the "Public" audience and the finish screen, then
        // returns this user's posts. Exactly one post with the caption must come back.
        JsonArray posts = CaptureFixture.postPublicly(capture, "shared from the gallery", me);
        assertEquals("the post did not reach the back end", 1, posts.size());
        assertEquals("shared from the gallery", posts.get(0).getAsJsonObject().get("caption").getAsString());
    }

    @Test
    public void moreThanTwoPicturesAreRefused() throws Exception {
        // These URIs point at files that were never created, so the refusal is expected from the
        // count alone.
        ArrayList<Uri> pictures = new ArrayList<>();
        pictures.add(Uri.parse("file:///sdcard/a.jpg"));
        pictures.add(Uri.parse("file:///sdcard/b.jpg"));
        pictures.add(Uri.parse("file:///sdcard/c.jpg"));
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
        share.setClassName(RuntimeEnvironment.getApplication(), SharedImagesReceiverActivity.class.getName());
        share.setType("image/*");
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, pictures);

        Activity activity = AppHost.launch(share);

        // The screen must close at once and show the max-images toast.
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.share_to_front_back_max_images_error),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNonImageShareShowsTheGenericError() throws Exception {
        // A text/plain share with EXTRA_TEXT and no stream is not an image share, so the generic
        // "oops" toast is expected rather than the max-images one.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setClassName(RuntimeEnvironment.getApplication(), SharedImagesReceiverActivity.class.getName());
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, "hello");

        Activity activity = AppHost.launch(share);

        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.oops_something_went_wrong), ShadowToast.getTextOfLatestToast());
    }
}
