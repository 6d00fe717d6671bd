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
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.detect.CaptureAnalytics;
import com.lormetia.frontback.capture.target.CaptureSelection;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.image.ShareSettings;
import com.lormetia.frontback.groups.GroupsFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.BackendServer;

/**
 * Job E8: with the "save to library" audience (drafts) the finalize screen saves the picture to
 * the device's gallery instead of posting it, tells the user and closes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveToLibraryTest {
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
    public void draftIsSavedToTheLibraryAndNotPosted() throws Exception {
        JsonObject me = GroupsFixture.register("drafter");
        GroupsFixture.signIn(me);
        File picture = new File(app.getCacheDir(), "draft.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 96, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        CaptureAnalytics job = new CaptureAnalytics(new ShareSettings(app));
        job.setImageUri(Uri.fromFile(picture));
        job.setSelection(new CaptureSelection(3));
        Activity capture = Robolectric.buildActivity(Activity.class).setup().get();
        Parcel parcel = Parcel.obtain();
        FinalizeFrontbackActivity.createIntent(capture, job).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        Activity finalize = AppHost.launch(delivered);
        shadowOf(finalize).clickMenuItem(R.id.action_save);
        for (int i = 0; i < 20 && !finalize.isFinishing(); i++) {
            AppHost.settle(250);
        }

        assertTrue("the composer stayed open (toast: " + ShadowToast.getTextOfLatestToast() + ")",
                finalize.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(finalize).getResultCode());
        assertEquals(finalize.getString(R.string.saved_to_library), ShadowToast.getTextOfLatestToast());
        JsonArray posts = GroupsFixture.call("GET", "/users/" + me.get("id").getAsLong() + "/posts", me, null)
                .getAsJsonArray("posts");
        assertEquals("a draft must not be posted", 0, posts.size());
    }
}
