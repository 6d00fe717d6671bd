package com.lormetia.frontback.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.detect.CaptureAnalytics;
import com.lormetia.frontback.capture.target.CaptureSelection;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.image.ShareSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import server.BackendServer;

/**
 * Jobs E4 and E7: on the finalize screen the user writes a caption and posts publicly; the post
 * job uploads the picture (S3-style) and creates the post, which then shows in the user's feed
 * on the back end.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinalizeFrontbackActivityTest {
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(8765);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        server.shutdown();
        Injector.clearUserComponent();
    }

    @Test
    public void captionedPictureIsPostedPublicly() throws Exception {
        JsonObject me = Backend.register("poster");
        Backend.signIn(me);

        // The capture screen hands over the taken picture in the job.
        File picture = new File(app.getCacheDir(), "frontback.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 96, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        CaptureAnalytics job = new CaptureAnalytics(new ShareSettings(app));
        job.setImageUri(Uri.fromFile(picture));
        job.setSelection(new CaptureSelection(0));
        Activity capture = Robolectric.buildActivity(Activity.class).setup().get();

        // As on a device, the job reaches the screen through a parcelled Intent.
        Parcel parcel = Parcel.obtain();
        FinalizeFrontbackActivity.createIntent(capture, job).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        Activity finalize = AppHost.launch(delivered);
        EditText caption = finalize.findViewById(R.id.et_caption);
        caption.setText("hello from the beach");
        shadowOf(finalize).clickMenuItem(R.id.action_save);

        JsonArray posts = new JsonArray();
        for (int i = 0; i < 40 && posts.size() == 0; i++) {
            AppHost.settle(500);
            posts = Backend.call("GET", "/users/" + me.get("id").getAsLong() + "/posts", me, null)
                    .getAsJsonArray("posts");
        }
        assertEquals("the post did not reach the back end", 1, posts.size());
        assertEquals("hello from the beach", posts.get(0).getAsJsonObject().get("caption").getAsString());
        assertTrue("the composer stayed open", finalize.isFinishing());
    }
}
