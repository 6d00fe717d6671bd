package com.lormetia.frontback.login;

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
import com.lormetia.frontback.common.inject.Injector;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Log in, sign up and its rules, and the Smart Lock hint and save, each
 * started from the Intent that LoginPresenter.onLoginClicked / onSignupClicked builds, against
 * the back-end replacement and the Play services Credentials stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginJobsTest {
    @Rule
    public final Backend backend = new Backend();
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent loginIntent(int type) {
        Intent intent = new Intent(app, LoginActivity.class);
        intent.putExtra("EXTRA_TYPE", type);
        return intent;
    }

    /**
     * A registered user logs in with username and password; the screen finishes with OK.
     * On the way, the typed credential is saved to Smart Lock (the Credentials stand-in).
     */
    @Test
    public void logInWithUsernameAndPassword() throws Exception {
        Backend.register("alice");

        LoginActivity activity = (LoginActivity) AppHost.launch(loginIntent(0));
        activity.username.setText("alice");
        activity.password.setText("secret12");
        AppHost.screenshot(activity, new File("target/login.png"));
        assertTrue("typing enables Go", activity.goButton.isEnabled());
        activity.goButton.performClick();
        AppHost.settle(4000);

        assertEquals("alice",
                Injector.getCoreComponent().currentUserManager().getCurrentUser().getUsername());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The stand-in's store outlives a test; finding (and removing) alice's entry shows the save.
        assertTrue("alice's credential was saved", Auth.CredentialsApi
                .delete(null, new Credential.Builder("alice").build()).await().isSuccess());
    }

    /** Log-in error path: a wrong password keeps the screen open, signs nobody in and says why. */
    @Test
    public void wrongPasswordKeepsTheScreenOpen() throws Exception {
        Backend.register("carol");

        LoginActivity activity = (LoginActivity) AppHost.launch(loginIntent(0));
        activity.username.setText("carol");
        activity.password.setText("wrong-password");
        activity.goButton.setEnabled(true);
        activity.goButton.performClick();
        AppHost.settle(4000);

        assertFalse(activity.isFinishing());
        assertTrue(Injector.getCoreComponent().currentUserManager().isGuest());
        assertTrue(AppHost.texts(activity).toString(),
                AppHost.texts(activity).contains("Invalid username or password."));
    }

    /** Sign-up rule: in sign-up mode a password under six characters is refused on the field. */
    @Test
    public void signUpRefusesShortPassword() throws Exception {
        LoginActivity activity = (LoginActivity) AppHost.launch(loginIntent(1));
        activity.username.setText("dave");
        activity.email.setText("dave@example.com");
        activity.password.setText("12345");
        activity.goButton.setEnabled(true);
        activity.goButton.performClick();
        AppHost.settle(4000);

        assertEquals(app.getString(R.string.password_invalid_less_than_6_characters_error_message),
                String.valueOf(activity.tilPassword.getError()));
        assertFalse(activity.isFinishing());
    }

    /** A new account signs up with username, e-mail and password, and is signed in. */
    @Test
    public void signUpCreatesTheAccount() throws Exception {
        LoginActivity activity = (LoginActivity) AppHost.launch(loginIntent(1));
        activity.username.setText("henry");
        activity.email.setText("henry@example.com");
        activity.password.setText("secret12");
        // The live availability checks are debounced on the main looper.
        Backend.pass(2500);
        AppHost.screenshot(activity, new File("target/signup.png"));
        for (int mark : new int[] {R.id.username_success, R.id.email_success}) {
            android.widget.ImageView free = activity.findViewById(mark);
            assertTrue("the free-name mark shows", free.isShown() && free.getWidth() > 0 && free.getDrawable() != null);
        }
        assertTrue("the checks leave Go disabled", activity.goButton.isEnabled());
        activity.goButton.performClick();
        AppHost.settle(4000);

        assertEquals("henry",
                Injector.getCoreComponent().currentUserManager().getCurrentUser().getUsername());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("EXTRA_RESULT_NEW_ACCOUNT", false));
        assertFalse(Backend.call("GET", "/username_availability?username=henry", null, null)
                .get("available").getAsBoolean());
    }

    /** Sign-up rule: a username already taken is refused on the field, and Go stays disabled. */
    @Test
    public void signUpRefusesTakenUsername() throws Exception {
        Backend.register("iris");

        LoginActivity activity = (LoginActivity) AppHost.launch(loginIntent(1));
        activity.username.setText("iris");
        activity.email.setText("iris.other@example.com");
        activity.password.setText("secret12");
        Backend.pass(2500);

        assertFalse(activity.goButton.isEnabled());
        assertEquals(app.getString(R.string.register_username_taken_error_message),
                String.valueOf(activity.tilUsername.getError()));
        assertTrue(Injector.getCoreComponent().currentUserManager().isGuest());
    }

    /** In sign-up mode the Smart Lock hint picker opens; the chosen hint fills e-mail and name. */
    @Test
    public void signUpHintFillsTheForm() throws Exception {
        LoginActivity activity = (LoginActivity) AppHost.launch(loginIntent(1));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9996, picker.requestCode);

        Intent chosen = new Intent().putExtra(Credential.EXTRA_KEY,
                new Credential.Builder("june@example.com").setName("june").build());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, chosen);
        AppHost.settle(500);

        AppHost.screenshot(activity, new File("target/signup_hint.png"));
        assertEquals("june@example.com", activity.email.getText().toString());
        assertEquals("june", activity.username.getText().toString());
    }
}
