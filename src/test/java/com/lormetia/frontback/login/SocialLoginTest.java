/*
 * Exercises Facebook sign-in from the account-required screen and from a guest's home feed. Each
 * test sets the account that LoginManager.setTestAccount supplies, or leaves none set, then taps
 * the Facebook button and waits with AppHost.settle. The signed-in state is read from the
 * injector's current user manager. tearDown clears the account after every test, so one test's
 * sign-in cannot carry over into the next.
 */
package com.lormetia.frontback.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.facebook.login.LoginManager;
import com.google.gson.JsonObject;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.feed.adapters.vh.PostPageViewHolder;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The Facebook button of the "account required" screen (CreateAccountActivity,
 * as CreateAccountActivity.start(context, null, null) builds its Intent) signs in through the
 * Facebook stand-in with a test-set account, and the back-end replacement makes the account.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SocialLoginTest {
    @Rule
    public final Backend backend = new Backend();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        LoginManager.setTestAccount(null, null, null);
    }

    @Test
    public void facebookSignInCreatesTheAccount() throws Exception {
        // Sets the uid, token and e-mail the sign-in returns; no account exists yet for this uid,
        // so the back end creates one.
        LoginManager.setTestAccount("10001", "fb-token-kate", "kate@example.com");

        // start(app, null, null) builds the Intent without any group context.
        Activity activity = AppHost.launch(CreateAccountActivity.start(app, null, null));
        AppHost.screenshot(activity, new File("target/create_account.png"));
        activity.findViewById(R.id.facebook_login_button).performClick();
        AppHost.settle(4000);

        assertFalse(Injector.getCoreComponent().currentUserManager().isGuest());
        assertTrue(Injector.getCoreComponent().currentUserManager().getCurrentUser().hasSocialAuth("facebook"));
        // A new social account is offered a username change, and a first login from the
        // "account required" screen goes on to find friends.
        java.util.List<String> started = new java.util.ArrayList<>();
        // Drains every started Intent, since the test does not fix the order of the username offer
        // and the friend finding.
        for (android.content.Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
                next != null; next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()) {
            started.add(next.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(ChangeUsernameActivity.class.getName()));
        assertTrue(started.toString(), started.contains(com.lormetia.frontback.friends.AddFriendsActivity.class.getName()));
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
    }

    /** The loading dialog of a Facebook sign-in stays up until the back end has answered. */
    @Test
    public void theLoadingDialogStaysUpUntilTheSignInIsAnswered() throws Exception {
        LoginManager.setTestAccount("10001", "fb-token-kate", "kate@example.com");
        Activity activity = AppHost.launch(CreateAccountActivity.start(app, null, null));
        // The dialog is read right after the tap, before any settle, while the request can still
        // be pending.
        AppHost.tap(activity, activity.findViewById(R.id.facebook_login_button));

        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(loading), loading instanceof com.lormetia.frontback.common.views.LoadingDialog);
        // While the app has no account yet, the request is still running.
        assertTrue(loading.isShowing() || !Injector.getCoreComponent().currentUserManager().isGuest());
        AppHost.settle(4000);
        assertFalse(Injector.getCoreComponent().currentUserManager().isGuest());
        // Once the sign-in is answered, the dialog must be gone.
        assertFalse(loading.isShowing());
    }

    /** From the feed: a returning Facebook user taps the Facebook button of a guest's home feed. */
    @Test
    public void facebookSignInFromTheFeedsLoginPageShowsTheFeed() throws Exception {
        // Registers kate through /register with a Facebook authentication carrying the same uid
        // and token, so the later sign-in finds an existing account instead of creating one.
        JsonObject facebook = new JsonObject();
        facebook.addProperty("provider", "facebook");
        facebook.addProperty("uid", "10001");
        facebook.addProperty("token", "fb-token-kate");
        JsonObject user = new JsonObject();
        user.addProperty("username", "kate");
        user.addProperty("email", "kate@example.com");
        user.addProperty("password", "secret12");
        user.add("authentication", facebook);
        JsonObject body = new JsonObject();
        body.add("user", user);
        JsonObject kate = Backend.call("POST", "/register", null, body).getAsJsonObject("user");
        // Kate's post gives the feed a known item to look for after sign-in.
        long postId = Backend.post(kate, "back again").get("id").getAsLong();
        LoginManager.setTestAccount("10001", "fb-token-kate", "kate@example.com");

        // Nobody is signed in when the app starts, so the home feed shows its login page with the
        // Facebook button.
        Activity home = AppHost.startApp();
        AppHost.settle(3000);
        AppHost.screenshot(home, new File("target/feed_login_page.png"));
        ImageView button = home.findViewById(R.id.facebook_login_button);
        assertTrue(button.isShown() && button.getDrawable() != null);
        button.performClick();
        AppHost.settle(4000);

        assertFalse(Injector.getCoreComponent().currentUserManager().isGuest());
        RecyclerView list = home.findViewById(R.id.ptr_pager);
        // The pager's first child must be a post page holding kate's post, which shows that the
        // feed loaded for her.
        RecyclerView.ViewHolder first = list.getChildViewHolder(list.getChildAt(0));
        assertTrue(first.getClass().getSimpleName(), first instanceof PostPageViewHolder);
        assertEquals(postId, ((PostPageViewHolder) first).getFeedPost().getPost().getId());
    }

    /**
     * No test account is set here, so the Facebook sign-in yields no account; the app must stay a
     * guest and the screen must stay open.
     */
    @Test
    public void cancelledFacebookSignInSignsNobodyIn() throws Exception {
        Activity activity = AppHost.launch(CreateAccountActivity.start(app, null, null));
        activity.findViewById(R.id.facebook_login_button).performClick();
        AppHost.settle(2000);

        assertTrue(Injector.getCoreComponent().currentUserManager().isGuest());
        assertFalse(activity.isFinishing());
    }
}
