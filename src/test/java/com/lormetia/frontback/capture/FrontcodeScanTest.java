/*
 * Registers two users, fetches the first user's frontcode image from the server into the app's
 * cache, then signs in as the second and hands that file to the capture screen from a bare
 * activity. After a wait, the test checks that a dialog names the code's owner and that accepting
 * it leads to her feed. The MediaStore shadow is installed for the whole class through the
 * class-level Config, so any getBitmap call the capture screen makes returns the real pixels of
 * the fetched file.
 */
package com.lormetia.frontback.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.R;
import com.lormetia.frontback.feed.FeedActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/**
 * A picture of a user's frontcode (the image the server makes for that user) reaches the
 * capture screen as an image handed to it (startWithImages, as shared images arrive) and is read
 * like a camera frame; TriangleIdReader decodes its id, the screen looks it up on the server and
 * offers its owner, and "Open profile" opens the owner's feed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = FrontcodeScanTest.DecodingMediaStore.class)
public class FrontcodeScanTest {
    /**
     * Robolectric's MediaStore.Images.Media.getBitmap returns a blank 100x100 stub; this decodes
     * the image's content instead, as the platform does (ImageDecoder, software allocator).
     */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMediaStore {
        /**
         * ImageDecoder's default allocator may return a hardware bitmap, whose pixels cannot be
         * read back; forcing the software allocator keeps them readable for the id decoder.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws java.io.IOException {
            return ImageDecoder.decodeBitmap(ImageDecoder.createSource(resolver, uri),
                    (decoder, info, source) -> decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE));
        }
    }

    @Rule
    public final Backend backend = new Backend();

    @Test
    public void scannedFrontcodeOpensItsOwnersProfile() throws Exception {
        // Alice owns the code while bob is the signed-in scanner, so a dialog naming alice shows
        // that the lookup used the decoded id and not the current user.
        JsonObject alice = Backend.register("alice");
        JsonObject bob = Backend.register("bob");
        Backend.signIn(bob);
        File code = new File(RuntimeEnvironment.getApplication().getCacheDir(), "alice_frontcode.png");
        // The template is requested with alice's token in the query, so the file holds the code
        // made for her rather than for bob.
        try (InputStream in = new URL(Backend.BASE + "/me/frontcode_template?auth_token="
                + alice.get("auth_token").getAsString()).openStream()) {
            // REPLACE_EXISTING overwrites a cache file left by an earlier run instead of throwing
            // FileAlreadyExistsException.
            Files.copy(in, code.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }

        Application app = RuntimeEnvironment.getApplication();
        AppHost.grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The bare activity only serves as the sender; the intent that startWithImages starts is
        // read back from its shadow and launched as the real capture screen.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CaptureFrontbackActivity.startWithImages(from, Collections.singletonList(Uri.fromFile(code)));
        Activity capture = AppHost.launch(shadowOf(from).getNextStartedActivity());
        // Gives the decode and the server lookup time to finish, since the dialog is only shown
        // after both.
        AppHost.settle(3000);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // getLatestDialog is null when no dialog was ever shown, which separates a code that was
        // not read from one read as the wrong user.
        assertNotNull("no owner offered", dialog);
        assertTrue(dialog.isShowing());
        TextView name = dialog.findViewById(R.id.item_list_user_primary_text);
        assertEquals("alice", name.getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(200);
        Activity profile = AppHost.follow(capture);
        AppHost.screenshot(profile, new File("target/frontcode_scan.png"));
        // A feed of the wrong user would pass the class check, so the next line also requires
        // alice's name on screen.
        assertEquals(FeedActivity.class, profile.getClass());
        assertTrue(AppHost.texts(profile).toString(), AppHost.texts(profile).contains("alice"));
    }
}
