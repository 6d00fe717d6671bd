package com.lormetia.frontback.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.facebook.login.LoginManager;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.Backend;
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
 * Account job B3: the Facebook button of the "account required" screen (CreateAccountActivity,
 * as CreateAccountActivity.start(context, null, null) builds its Intent) signs in through the
 * Facebook stand-in with a test-set account, and the back-end replacement makes the account.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SocialLoginTest {
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        LoginManager.setTestAccount(null, null, null);
        Backend.stop(server);
    }

    @Test
    public void facebookSignInCreatesTheAccount() throws Exception {
        LoginManager.setTestAccount("10001", "fb-token-kate", "kate@example.com");

        Activity activity = AppHost.launch(CreateAccountActivity.start(app, null, null));
        AppHost.screenshot(activity, new File("target/create_account.png"));
        activity.findViewById(R.id.facebook_login_button).performClick();
        AppHost.settle(4000);

        assertFalse(Injector.getCoreComponent().currentUserManager().isGuest());
        assertTrue(Injector.getCoreComponent().currentUserManager().getCurrentUser().hasSocialAuth("facebook"));
        // A new social account is offered a username change (B5), and a first login from the
        // "account required" screen goes on to find friends (B4).
        java.util.List<String> started = new java.util.ArrayList<>();
        for (android.content.Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
                next != null; next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()) {
            started.add(next.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(ChangeUsernameActivity.class.getName()));
        assertTrue(started.toString(), started.contains(com.lormetia.frontback.friends.AddFriendsActivity.class.getName()));
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
    }

    @Test
    public void cancelledFacebookSignInSignsNobodyIn() throws Exception {
        Activity activity = AppHost.launch(CreateAccountActivity.start(app, null, null));
        activity.findViewById(R.id.facebook_login_button).performClick();
        AppHost.settle(2000);

        assertTrue(Injector.getCoreComponent().currentUserManager().isGuest());
        assertFalse(activity.isFinishing());
    }
}
