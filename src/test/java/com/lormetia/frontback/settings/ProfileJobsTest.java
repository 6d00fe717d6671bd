/*
 * Drives the profile editing and password screens under Robolectric and checks each change by
 * reading the user back from the Backend rule's server. Each test registers and signs in an
 * account, launches a screen with AppHost, writes straight into the activity's view fields, fires
 * save or confirm, then lets queued work run with AppHost.settle before querying the server.
 * Server state comes back either from a GET on the user or from the login helper, which posts a
 * username and password to /login and returns the answer body.
 */
package com.lormetia.frontback.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.R;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Editing the profile, saved with the toolbar's save item, and changing the password,
 * opened from the edit profile screen's password row, against the back-end replacement.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class ProfileJobsTest {
    /**
     * Declared as a JUnit rule, so it is set up before and torn down after every test method.
     */
    @Rule
    public final Backend backend = new Backend();
    /**
     * Field initialisers run once per test method, because JUnit creates a new instance of the
     * class for each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A changed name and bio are saved on the server and the screen closes with OK. */
    @Test
    public void editedProfileIsSaved() throws Exception {
        JsonObject alice = Backend.register("alice");
        Backend.signIn(alice);

        // EditProfileActivity is in this test's package, so its userName, name, bio, password and
        // avatar fields are reached directly; they must stay package-visible for these tests to
        // compile.
        EditProfileActivity activity = (EditProfileActivity) AppHost.launch(new Intent(app, EditProfileActivity.class));
        // The username field starts filled in from the signed-in account, which was registered
        // under that name just above.
        assertEquals("alice", activity.userName.getText().toString());
        activity.name.setText("Alice Liddell");
        activity.bio.setText("Down the rabbit hole");
        AppHost.screenshot(activity, new File("target/edit_profile.png"));
        // clickMenuItem returns whether an item with this id was found and handled, so the
        // assertion fails if the save item is missing from the toolbar.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_save));
        // Lets queued work run for 3000 ms so the save request completes before the server is
        // read.
        AppHost.settle(3000);

        // Reads the user back from the server by id, authenticated as that user, so the check
        // covers what was stored rather than what the form shows.
        JsonObject me = Backend.call("GET", "/users/" + alice.get("id").getAsLong(), alice, null)
                .getAsJsonObject("user");
        assertEquals("Alice Liddell", me.get("name").getAsString());
        assertEquals("Down the rabbit hole", me.get("bio").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        // The profile (as PostActionHandler.onUserClick opens it) shows them.
        Activity profile = AppHost.launch(com.lormetia.frontback.feed.FeedActivity.start(app, alice.get("id").getAsLong(), "alice"));
        AppHost.screenshot(profile, new File("target/own_profile.png"));
        assertTrue(AppHost.texts(profile).toString(),
                AppHost.texts(profile).containsAll(java.util.Arrays.asList("Alice Liddell", "Down the rabbit hole")));
    }

    /** Edit profile error path: a username taken by someone else is refused and shown on the field. */
    @Test
    public void takenUsernameIsShownOnTheField() throws Exception {
        // The username that will be taken belongs to a first account; a second account is the one
        // signed in and edited.
        Backend.register("bob");
        Backend.signIn(Backend.register("alice"));

        EditProfileActivity activity = (EditProfileActivity) AppHost.launch(new Intent(app, EditProfileActivity.class));
        activity.userName.setText("bob");
        shadowOf(activity).clickMenuItem(R.id.action_save);
        AppHost.settle(3000);

        // A refused save keeps the screen open and puts the error on the username field itself;
        // the assertion message prints that error.
        assertFalse(activity.isFinishing());
        assertTrue(String.valueOf(activity.userName.getError()), activity.userName.getError() != null);
    }

    /** The password row opens the change password screen; the new password then logs in. */
    @Test
    public void passwordIsChanged() throws Exception {
        JsonObject alice = Backend.register("alice");
        Backend.signIn(alice);
        EditProfileActivity profile = (EditProfileActivity) AppHost.launch(new Intent(app, EditProfileActivity.class));
        profile.password.performClick();

        // AppHost.follow is used to open the activity that the profile screen started from the
        // password row.
        ChangePasswordActivity activity = (ChangePasswordActivity) AppHost.follow(profile);
        // The old password must be the one the account was registered with, which the login helper
        // also uses.
        activity.old.setText("secret12");
        activity.password.setText("newpass34");
        activity.confirm.setText("newpass34");
        AppHost.screenshot(activity, new File("target/change_password.png"));
        activity.confirmButton.performClick();
        AppHost.settle(3000);

        assertTrue(activity.isFinishing());
        // Logging in with the new password and getting the same username back shows the change
        // reached the server.
        assertEquals("alice", login("alice", "newpass34").getAsJsonObject("user").get("username").getAsString());
    }

    /** Change password rule: a confirmation that differs from the new password is refused before any request. */
    @Test
    public void mismatchedConfirmationIsRefused() throws Exception {
        ChangePasswordActivity activity = (ChangePasswordActivity) AppHost.launchAs(Backend.register("alice"), new Intent(app, ChangePasswordActivity.class));
        activity.old.setText("secret12");
        activity.password.setText("newpass34");
        activity.confirm.setText("newpass35");
        activity.confirmButton.performClick();
        AppHost.settle(1000);

        // The mismatch is reported on the confirmation field's layout, confirm_til, with the
        // not-matching message.
        assertEquals(app.getString(R.string.settings_new_password_not_matching_message),
                String.valueOf(activity.confirm_til.getError()));
        assertFalse(activity.isFinishing());
        // The old password is expected to still log in; the returned body is not inspected.
        login("alice", "secret12");
    }

    /**
     * The avatar opens the picture source dialog; "Choose from library" opens the cropper, and
     * its cropped picture (given here as the cropper's result) is uploaded and saved as the avatar.
     */
    @Test
    public void newAvatarIsUploadedAndSaved() throws Exception {
        JsonObject alice = Backend.register("alice");
        Backend.signIn(alice);
        EditProfileActivity activity = (EditProfileActivity) AppHost.launch(new Intent(app, EditProfileActivity.class));

        activity.avatar.performClick();
        AppHost.settle(500);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView choices = ((android.support.v7.app.AlertDialog) dialog).getListView();
        // Stays -1 if no item carries the library label; when several match, the last one wins.
        int library = -1;
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            if ("Choose from library".equals(String.valueOf(choices.getAdapter().getItem(i)))) {
                library = i;
            }
        }
        // performItemClick needs a row view, so one is built through the adapter for that
        // position.
        choices.performItemClick(choices.getAdapter().getView(library, null, choices), library, library);
        AppHost.settle(500);
        // The cropper is started for a result; its Intent is kept because receiveResult matches
        // the answer to that request.
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.lormetia.frontback.capture.activities.ImageCropperActivity", crop.getComponent().getClassName());

        // Answers the crop request with RESULT_OK and a Uri from CaptureFixture.libraryPicture,
        // standing for the cropped picture.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(com.lormetia.frontback.capture.CaptureFixture.libraryPicture(app, "cropped.jpg", android.graphics.Color.RED)));
        // A longer wait than the other steps, so the picture upload finishes before save is
        // pressed.
        AppHost.settle(4000);
        shadowOf(activity).clickMenuItem(R.id.action_save);
        AppHost.settle(3000);

        // The avatar URL is read from a fresh login answer, after the save has settled.
        JsonObject me = login("alice", "secret12").getAsJsonObject("user");
        String url = me.get("original_avatar_url").getAsString();
        // The stored URL must begin with the assets API base held in the app's string resources.
        assertTrue(url, url.startsWith(app.getString(R.string.frontback_assets_api)));
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds a body of the form {"user": {"username", "password"}} and posts it to /login with no
     * authenticated user, returning the server's answer.
     */
    private static JsonObject login(String username, String password) throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("username", username);
        user.addProperty("password", password);
        JsonObject body = new JsonObject();
        body.add("user", user);
        return Backend.call("POST", "/login", null, body);
    }
}
