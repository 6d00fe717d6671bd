/*
 * Drives the change-username screen for a signed-in user and checks both the live availability
 * feedback and the save. Names are entered with type, which sets the text and then advances time
 * so that the debounced check completes. After that, Go is clicked and AppHost.settle waits for
 * the save. Results are read from the activity's views, from the current user held by the
 * injector, and from the server's own user record.
 */
package com.lormetia.frontback.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.inject.Injector;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The change-username screen, as ChangeUsernameActivity.start(activity) opens it
 * after sign-up, checks the name live and saves it on the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChangeUsernameTest {
    @Rule
    public final Backend backend = new Backend();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Types the name and lets the debounced availability check (on the main looper) run. */
    private static void type(ChangeUsernameActivity activity, String name) {
        activity.username.setText(name);
        // The 2500 ms advance must cover the debounce delay plus the availability request before
        // the test looks at Go or the field error.
        Backend.pass(2500);
    }

    @Test
    public void newUsernameIsSaved() throws Exception {
        JsonObject erin = Backend.register("erin");
        Backend.signIn(erin);

        ChangeUsernameActivity activity = (ChangeUsernameActivity) AppHost.launch(new Intent(app, ChangeUsernameActivity.class));
        // The field starts from the signed-in user's current name, here the registered erin.
        assertEquals("erin", activity.username.getText().toString());
        type(activity, "erin_photos");
        AppHost.screenshot(activity, new File("target/change_username.png"));
        android.widget.ImageView free = (android.widget.ImageView) activity.usernameSuccess;
        // The mark must be visible, laid out with a non-zero width and carry a drawable, so a
        // hidden or empty view fails.
        assertTrue("the free-name mark shows", free.isShown() && free.getWidth() > 0 && free.getDrawable() != null);
        assertTrue(activity.goButton.isEnabled());
        activity.goButton.performClick();
        AppHost.settle(3000);

        // A finishing activity is the success signal; the next two checks confirm the new name
        // both locally and on the server.
        assertTrue(activity.isFinishing());
        assertEquals("erin_photos",
                Injector.getCoreComponent().currentUserManager().getCurrentUser().getUsername());
        assertEquals("erin_photos", Backend.call("GET", "/users/" + erin.get("id").getAsLong(), erin, null)
                .getAsJsonObject("user").get("username").getAsString());
    }

    @Test
    public void takenUsernameDisablesGo() throws Exception {
        Backend.register("frank");
        Backend.signIn(Backend.register("gina"));

        ChangeUsernameActivity activity = (ChangeUsernameActivity) AppHost.launch(new Intent(app, ChangeUsernameActivity.class));
        // frank was registered first, so the availability check reports this name as taken.
        type(activity, "frank");

        assertFalse(activity.goButton.isEnabled());
        assertEquals(app.getString(R.string.register_username_taken_error_message),
                String.valueOf(activity.tilUsername.getError()));
    }

    /** A name taken by someone else before Go is pressed: the dialog goes and the error shows. */
    @Test
    public void failedSaveDismissesTheDialogAndShowsTheError() throws Exception {
        Backend.signIn(Backend.register("hana"));

        ChangeUsernameActivity activity = (ChangeUsernameActivity) AppHost.launch(new Intent(app, ChangeUsernameActivity.class));
        type(activity, "hana_new");
        assertTrue(activity.goButton.isEnabled());
        // Registering hana_new after the check passed makes the name taken only at save time. The
        // server therefore refuses the request that the still-enabled Go button sends.
        Backend.register("hana_new");
        activity.goButton.performClick();
        AppHost.settle(3000);

        // The activity stays open, and the failure shows as the generic toast rather than as the
        // field error that the live check uses.
        assertFalse(activity.isFinishing());
        assertFalse("the progress dialog stayed", activity.progressDialog.isShowing());
        assertEquals(app.getString(R.string.oops_something_went_wrong),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
