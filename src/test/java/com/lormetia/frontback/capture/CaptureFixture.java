package com.lormetia.frontback.capture;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Test set-up for the capture jobs: pictures in the device's library, a screen run with its
 * controller (so it can be paused while another one is on top, as on a device), and a pick from
 * the library through the picker/cropper (ImageCropperActivity, then the uCrop stand-in), and the
 * way from the capture screen's Next to a public post on the back-end replacement.
 */
public final class CaptureFixture {
    private CaptureFixture() {
    }

    /** A one-colour JPEG in the app's files, as a picture of the library; its file Uri. */
    public static Uri libraryPicture(Context context, String name, int color) throws IOException {
        File file = new File(context.getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    /** The camera button of the feed, and the capture screen it opens, run to the resumed state. */
    public static ActivityController<Activity> captureFromFeed(Activity feed) throws ClassNotFoundException {
        feed.findViewById(R.id.fab_take_picture).performClick();
        Intent toCamera = shadowOf(feed).getNextStartedActivity();
        while (!CaptureFrontbackActivity.class.getName().equals(toCamera.getComponent().getClassName())) {
            toCamera = shadowOf(feed).getNextStartedActivity();
        }
        ActivityController<Activity> capture = open(toCamera);
        // Time passes while the screen shows: its walkthrough waits for the buttons it points at,
        // and the device may collect garbage meanwhile.
        System.gc();
        Backend.pass(1000);
        return capture;
    }

    /** "Got it" on the walkthrough that the screen shows over itself; false when none is shown. */
    public static boolean gotIt(Activity screen) {
        View button = screen.getWindow().getDecorView().findViewById(R.id.bt_gotit);
        if (button == null || !button.isShown()) {
            return false;
        }
        button.performClick();
        AppHost.settle(300);
        return true;
    }

    /** Starts the screen the intent names and runs it to the resumed state. */
    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> open(Intent intent) throws ClassNotFoundException {
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<Activity> controller = Robolectric.buildActivity(type, intent).setup();
        AppHost.settle(2000);
        return controller;
    }

    /**
     * The screen has just opened the picker/cropper for a result: the person picks the picture
     * in the image picker, the crop runs, and the cropped file goes back to the screen, which was
     * stopped meanwhile and comes back to the front.
     */
    public static void pickFromLibrary(ActivityController<Activity> screen, Uri picture) throws ClassNotFoundException {
        ShadowActivity caller = shadowOf(screen.get());
        Intent toCropper = caller.getNextStartedActivityForResult().intent;
        screen.pause().stop();
        Activity cropper = AppHost.launch(toCropper);
        Intent picker = shadowOf(cropper).getNextStartedActivityForResult().intent;
        shadowOf(cropper).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture));
        Intent crop = shadowOf(cropper).getNextStartedActivityForResult().intent;
        Activity uCrop = AppHost.launch(crop);
        shadowOf(cropper).receiveResult(crop, shadowOf(uCrop).getResultCode(), shadowOf(uCrop).getResultIntent());
        caller.receiveResult(toCropper, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        screen.restart().resume();
        AppHost.settle(1500);
    }

    /** Next on the capture screen and "Public" in the audience list; returns the finish screen. */
    public static Activity finishScreen(Activity capture) throws Exception {
        capture.findViewById(R.id.next_button).performClick();
        Backend.pass(2000);
        Activity audiences = AppHost.launch(
                FinalizeFrontbackActivityTest.delivered(shadowOf(capture).getNextStartedActivityForResult().intent));
        FinalizeFrontbackActivityTest.row(audiences, R.string.dropdown_post_to_public).performClick();
        return AppHost.launch(
                FinalizeFrontbackActivityTest.delivered(shadowOf(audiences).getNextStartedActivityForResult().intent));
    }

    /** The device's location provider reports a fix there. */
    public static void deviceAt(double latitude, double longitude) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix);
        AppHost.settle(1000);
    }

    /** Post on the finish screen; returns the author's posts on the back end once the upload has made one. */
    public static JsonArray post(Activity finalize, JsonObject author) throws Exception {
        shadowOf(finalize).clickMenuItem(R.id.action_save);
        JsonArray posts = new JsonArray();
        for (int i = 0; i < 40 && posts.size() == 0; i++) {
            AppHost.settle(500);
            posts = Backend.call("GET", "/users/" + author.get("id").getAsLong() + "/posts", author, null)
                    .getAsJsonArray("posts");
        }
        return posts;
    }

    /**
     * Next on the capture screen, "Public" in the audience list, the caption on the finish screen
     * and Post; returns the author's posts on the back end once the upload has made one.
     */
    public static JsonArray postPublicly(Activity capture, String caption, JsonObject author) throws Exception {
        Activity finalize = finishScreen(capture);
        ((EditText) finalize.findViewById(R.id.et_caption)).setText(caption);
        AppHost.screenshot(finalize, new File("target/capture_finalize.png"));
        return post(finalize, author);
    }
}
