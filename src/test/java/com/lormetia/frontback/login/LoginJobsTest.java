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

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Account jobs B1 (log in) and B2 (sign up rules), each started from the Intent that
 * LoginPresenter.onLoginClicked / onSignupClicked builds, against the back-end replacement.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginJobsTest {
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(8765);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    private Intent loginIntent(int type) {
        Intent intent = new Intent(app, LoginActivity.class);
        intent.putExtra("EXTRA_TYPE", type);
        return intent;
    }

    /** B1: a registered user logs in with username and password; the screen finishes with OK. */
    @Test
    public void logInWithUsernameAndPassword() throws Exception {
        Backend.register("alice");

        LoginActivity activity = (LoginActivity) AppHost.launch(loginIntent(0));
        activity.username.setText("alice");
        activity.password.setText("secret12");
        AppHost.screenshot(activity, new File("target/login.png"));
        activity.goButton.setEnabled(true);
        activity.goButton.performClick();
        AppHost.settle(4000);

        assertEquals("alice",
                Injector.getCoreComponent().currentUserManager().getCurrentUser().getUsername());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** B1 error path: a wrong password keeps the screen open and signs nobody in. */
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
    }

    /** B2 rule: in sign-up mode a password under six characters is refused on the field. */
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

    /** B2: a new account signs up with username, e-mail and password, and is signed in. */
    @Test
    public void signUpCreatesTheAccount() throws Exception {
        LoginActivity activity = (LoginActivity) AppHost.launch(loginIntent(1));
        activity.username.setText("henry");
        activity.email.setText("henry@example.com");
        activity.password.setText("secret12");
        // The live availability checks are debounced on the main looper.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        AppHost.settle(2000);
        AppHost.screenshot(activity, new File("target/signup.png"));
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
}
