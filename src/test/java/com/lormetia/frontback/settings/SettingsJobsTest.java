/*
 * Exercises SettingsActivity and the screens opened from it under Robolectric, checking each
 * change against the Backend rule's server, the current user manager, default shared preferences
 * or the recent-search provider. A test launches the screen with settingsIntent, finds a
 * preference row by its title with findRow, clicks it, confirms any AlertDialog through
 * ShadowDialog, fires the save item, and lets queued work run with AppHost.settle or Backend.pass.
 * Server state is then read back through login, which posts the password the test accounts log in
 * with. Tests that set a LoginManager test account reset it to nulls in finally.
 */
package com.lormetia.frontback.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.feed.MainFeedActivity;
import com.lormetia.frontback.notifications.push.UpdateUserDeviceTokenService;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen and logging out through AccountController.logout, started
 * from the Intent that SettingsActivity.startWithType builds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A tall screen, so that the preference list lays out every row down to "Log out".
@Config(qualifiers = "w411dp-h4000dp")
public class SettingsJobsTest {
    /**
     * Declared as a JUnit rule, so it is set up before and torn down after every test method.
     */
    @Rule
    public final Backend backend = new Backend();
    /**
     * JUnit makes a new instance per test method, so this is read afresh for each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Puts the two extras that, per the class comment, SettingsActivity.startWithType also sets:
     * TYPE_EXTRA picks the preference set ("default" or "push" in these tests), and
     * ANIMATE_TRANSITION_EXTRA is false.
     */
    private Intent settingsIntent(String type) {
        Intent intent = new Intent(app, SettingsActivity.class);
        intent.putExtra("ANIMATE_TRANSITION_EXTRA", false);
        intent.putExtra("TYPE_EXTRA", type);
        return intent;
    }

    /** The settings screen lists its account rows. */
    @Test
    public void settingsScreenShowsAccountRows() throws Exception {
        Backend.signIn(Backend.register("alice"));

        Activity activity = AppHost.launch(settingsIntent("default"));
        AppHost.screenshot(activity, new File("target/settings.png"));

        // AppHost.texts is used as a collection of the visible strings; the first assertion's
        // message prints them all when a row is missing.
        assertTrue(AppHost.texts(activity).toString(), AppHost.texts(activity).contains("Log out"));
        assertTrue(AppHost.texts(activity).contains("Manage blocked users"));
    }

    /** Log out, confirmed in the dialog, clears the session and restarts the main feed. */
    @Test
    public void logOutClearsTheSessionAndRestartsTheFeed() throws Exception {
        Activity activity = AppHost.launchAs(Backend.register("bob"), settingsIntent("default"));

        // findRow returns null when no laid-out row has this title, which the next assertion
        // reports.
        View logoutRow = findRow(activity.findViewById(android.R.id.content), "Log out");
        assertNotNull("no Log out row", logoutRow);
        logoutRow.performClick();
        AppHost.settle(2000);

        // getLatestDialog gives the last dialog created, here the logout confirmation; its
        // positive button confirms.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("no confirmation dialog", dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(2000);

        // The restart is seen as the next activity started: MainFeedActivity with FROM_LOGOUT set
        // to true.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainFeedActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("FROM_LOGOUT", false));
        // After logout the current user manager must report a guest.
        assertTrue(Injector.getCoreComponent().currentUserManager().isGuest());
    }

    /** The blocked users screen lists the accounts the user blocked on the server. */
    @Test
    public void blockedUsersAreListed() throws Exception {
        JsonObject alice = Backend.register("alice");
        JsonObject bob = Backend.register("bob");
        // The block is made on the server as the first account before it signs in, so the list can
        // only show it by loading it from the server.
        Backend.call("PUT", "/me/blocked_users/" + bob.get("id").getAsLong(), alice, null);
        Backend.signIn(alice);

        // As the settings row "Manage blocked users" starts it (SettingsFragment).
        Activity activity = AppHost.launch(new Intent(app, ManageBlockedUsersActivity.class));
        AppHost.screenshot(activity, new File("target/blocked_users.png"));

        assertTrue(AppHost.texts(activity).toString(), AppHost.texts(activity).contains("bob"));
        // bob has no avatar: his row shows the placeholder.
        android.widget.ImageView avatar = (android.widget.ImageView) findRow(activity.findViewById(android.R.id.content), "bob")
                .findViewById(com.lormetia.frontback.R.id.item_list_user_image);
        // The placeholder counts as shown only when the view is visible, has a laid-out width and
        // holds a drawable.
        assertTrue("bob's avatar shows", avatar.isShown() && avatar.getWidth() > 0 && avatar.getDrawable() != null);
    }

    /** Tapping a blocked user and confirming unblocks them on the server. */
    @Test
    public void tappedUserIsUnblocked() throws Exception {
        JsonObject alice = Backend.register("alice");
        JsonObject bob = Backend.register("bob");
        Backend.call("PUT", "/me/blocked_users/" + bob.get("id").getAsLong(), alice, null);
        Activity activity = AppHost.launchAs(alice, new Intent(app, ManageBlockedUsersActivity.class));

        // findRow matches a row whose TextView text equals the username exactly.
        findRow(activity.findViewById(android.R.id.content), "bob").performClick();
        AppHost.settle(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(3000);

        // The server's blocked list must be empty and the username gone from the screen's texts.
        assertEquals(0, Backend.call("GET", "/me/blocked_users", alice, null).getAsJsonArray("users").size());
        assertTrue(AppHost.texts(activity).toString(), !AppHost.texts(activity).contains("bob"));
    }

    /**
     * The Facebook row connects a Facebook account (stand-in SDK, test-set account) to the
     * user; once the provider refuses it, the app offers to reconnect it.
     */
    @Test
    public void facebookIsConnected() throws Exception {
        JsonObject hana = Backend.register("hana");
        Backend.signIn(hana);
        // The test account is what the Facebook login returns when the Facebook row starts it.
        com.facebook.login.LoginManager.setTestAccount("20002", "fb-token-hana", "hana@example.com");
        // The finally block clears the test account so later tests start without one.
        try {
            Activity activity = AppHost.launch(settingsIntent("default"));
            findRow(activity.findViewById(android.R.id.content), "Facebook").performClick();
            AppHost.settle(4000);

            // The link is checked twice: in the locally held current user and in the server's
            // login answer.
            assertTrue(Injector.getCoreComponent().currentUserManager().getCurrentUser().hasSocialAuth("facebook"));
            assertTrue(login("hana").getAsJsonObject("user").getAsJsonArray("authentications").toString()
                    .contains("facebook"));

            // Later Facebook refuses the token: the next device-token upload reports the link
            // invalid and the open screen asks to reconnect it.
            backend.server().markSocialAccountInvalid("hana", "facebook");
            // The feed must be open, since the reconnect dialog is expected over the open screen.
            Activity feed = AppHost.launch(new Intent(app, MainFeedActivity.class));
            // handleIntent runs the service's work on the test thread, so the device-token request
            // is sent before Backend.pass.
            org.robolectric.Robolectric.buildIntentService(UpdateUserDeviceTokenService.class,
                    new Intent(app, UpdateUserDeviceTokenService.class)).create().handleIntent();
            Backend.pass(1500);
            AlertDialog reconnect = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(reconnect.isShowing());
            // The dialog's message must equal invalid_social_auth_message formatted with the
            // provider name.
            assertEquals(feed.getString(com.lormetia.frontback.R.string.invalid_social_auth_message, "facebook"),
                    ((TextView) reconnect.findViewById(android.R.id.message)).getText().toString());
        } finally {
            com.facebook.login.LoginManager.setTestAccount(null, null, null);
        }
    }

    /** Unlinking Facebook, confirmed, removes it on the server and closes the loading dialog. */
    @Test
    public void facebookIsDisconnected() throws Exception {
        JsonObject jo = Backend.register("jo");
        // Builds {"authentication": {provider, uid, token}} and posts it, so the account is linked
        // on the server before the screen opens.
        JsonObject facebook = new JsonObject();
        facebook.addProperty("provider", "facebook");
        facebook.addProperty("uid", "20003");
        facebook.addProperty("token", "fb-token-jo");
        JsonObject link = new JsonObject();
        link.add("authentication", facebook);
        Backend.call("POST", "/me/authentications", jo, link);
        // The user object from the answer to an empty PUT /me is what launchAs receives, so it is
        // read after the link posted above.
        Activity activity = AppHost.launchAs(Backend.call("PUT", "/me", jo, new JsonObject()).getAsJsonObject("user"),
                settingsIntent("default"));

        findRow(activity.findViewById(android.R.id.content), "Facebook").performClick();
        AppHost.settle(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(3000);

        assertFalse(login("jo").getAsJsonObject("user").getAsJsonArray("authentications").toString().contains("facebook"));
        // After the unlink the latest dialog, the loading one, must be closed.
        assertFalse("a dialog still covers the screen", ShadowDialog.getLatestDialog().isShowing());
    }

    /** "Auto-follow new friends" switched on stays on when Facebook is connected before saving. */
    @Test
    public void autoFollowEditSurvivesConnectingFacebook() throws Exception {
        JsonObject kim = Backend.register("kim");
        com.facebook.login.LoginManager.setTestAccount("20004", "fb-token-kim", "kim@example.com");
        try {
            Activity activity = AppHost.launchAs(kim, settingsIntent("default"));
            // The switch is toggled before connecting and saved only after, so the check shows
            // that connecting does not undo the unsaved switch.
            findRow(activity.findViewById(android.R.id.content), "Auto-follow new friends").performClick();
            findRow(activity.findViewById(android.R.id.content), "Facebook").performClick();
            AppHost.settle(4000);
            // Returns false if no save item exists, which fails the test.
            assertTrue(shadowOf(activity).clickMenuItem(com.lormetia.frontback.R.id.action_save));
            AppHost.settle(3000);

            // Read from a fresh login: the server must have stored auto-follow as on.
            assertTrue(login("kim").getAsJsonObject("user").get("auto_follow_new_users").getAsBoolean());
        } finally {
            com.facebook.login.LoginManager.setTestAccount(null, null, null);
        }
    }

    /** Switching off "New like" and saving sends the push settings to the server. */
    @Test
    public void pushSettingsAreSaved() throws Exception {
        JsonObject carol = Backend.register("carol");
        Activity activity = AppHost.launchAs(carol, settingsIntent("push"));

        // Null here means the push preference set has no row with this title.
        View likeRow = findRow(activity.findViewById(android.R.id.content), "New like");
        assertNotNull("no New like row", likeRow);
        likeRow.performClick();
        assertTrue(shadowOf(activity).clickMenuItem(com.lormetia.frontback.R.id.action_save));
        AppHost.settle(3000);

        JsonObject push = login("carol").getAsJsonObject("user").getAsJsonObject("push_notification_settings");
        // Only the tapped switch changes: like is off, while follow stays on.
        assertEquals(false, push.get("like").getAsBoolean());
        assertEquals(true, push.get("follow").getAsBoolean());
        // A successful save closes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // Reopened, the screen shows the setting off.
        Activity reopened = AppHost.launch(settingsIntent("push"));
        AppHost.screenshot(reopened, new File("target/push_settings.png"));
        // The switch is found inside the row by the support preference library's switchWidget id.
        View row = findRow(reopened.findViewById(android.R.id.content), "New like");
        assertFalse(((android.widget.Checkable) row.findViewById(android.support.v7.preference.R.id.switchWidget)).isChecked());
    }

    /** A save interrupted by another screen on top leaves no loading dialog over the settings. */
    @Test
    public void interruptedPushSaveClosesTheLoadingDialog() throws Exception {
        Backend.signIn(Backend.register("lea"));
        // Built with an ActivityController rather than AppHost, so the test can pause and resume
        // the activity itself.
        org.robolectric.android.controller.ActivityController<SettingsActivity> controller =
                org.robolectric.Robolectric.buildActivity(SettingsActivity.class, settingsIntent("push")).setup();
        AppHost.settle(2000);
        Activity activity = controller.get();

        findRow(activity.findViewById(android.R.id.content), "New like").performClick();
        assertTrue(shadowOf(activity).clickMenuItem(com.lormetia.frontback.R.id.action_save));
        // Pausing straight after save, before any settle, lets the request finish while the
        // activity is paused.
        controller.pause();
        AppHost.settle(2000);
        controller.resume();
        AppHost.settle(500);

        // The latest dialog, raised by the save, must no longer be showing once the activity has
        // resumed.
        assertFalse("the loading dialog still covers the screen", ShadowDialog.getLatestDialog().isShowing());
    }

    /** "Hide my posts from Explore" and "Email newsletter", switched and saved, are kept by the server. */
    @Test
    public void explorePrivacyAndNewsletterAreSaved() throws Exception {
        Activity activity = AppHost.launchAs(Backend.register("ivy"), settingsIntent("default"));

        findRow(activity.findViewById(android.R.id.content), "Hide my posts from Explore").performClick();
        findRow(activity.findViewById(android.R.id.content), "Email newsletter").performClick();
        assertTrue(shadowOf(activity).clickMenuItem(com.lormetia.frontback.R.id.action_save));
        AppHost.settle(3000);

        JsonObject user = login("ivy").getAsJsonObject("user");
        // Each tap flips a switch, so these values assume a new account starts visible in Explore
        // and subscribed to the newsletter.
        assertTrue(user.get("private").getAsBoolean());
        assertFalse(user.get("email_subscription").getAsBoolean());
    }

    /**
     * "Delete account", confirmed, schedules the deletion, says when, and logs out through
     * DeletedAccountRedirectActivity; when the user is back, the open screen's warning keeps it.
     */
    @Test
    public void deletedAccountIsKeptOnReturn() throws Exception {
        JsonObject dave = Backend.register("dave");
        Activity activity = AppHost.launchAs(dave, settingsIntent("default"));

        View deleteRow = findRow(activity.findViewById(android.R.id.content), "Delete account");
        assertNotNull("no Delete account row", deleteRow);
        deleteRow.performClick();
        AppHost.settle(500);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button of the confirmation dialog requests the deletion.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(3000);

        // The server marks a scheduled deletion with the will_be_deleted_in_n_days field.
        assertTrue(login("dave").getAsJsonObject("user").has("will_be_deleted_in_n_days"));
        // The toast text is printed in the message and only its start is compared, since the
        // number of days follows it.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()),
                String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Your account will be deleted in"));
        // follow opens the activity the settings screen started, expected to be
        // DeletedAccountRedirectActivity, which in turn starts MainFeedActivity.
        Activity redirect = AppHost.follow(activity);
        assertEquals(MainFeedActivity.class.getName(),
                shadowOf(redirect).getNextStartedActivity().getComponent().getClassName());
        // The redirect must have logged the user out.
        assertTrue(Injector.getCoreComponent().currentUserManager().isGuest());

        // Signed in again, the device token upload (as after a login) answers that the account is
        // to be deleted; the warning's "yes" keeps it.
        Activity feed = AppHost.launchAs(dave, new Intent(app, MainFeedActivity.class));
        // Runs the device-token service on the test thread; its answer is what raises the deletion
        // warning.
        org.robolectric.Robolectric.buildIntentService(UpdateUserDeviceTokenService.class,
                new Intent(app, UpdateUserDeviceTokenService.class)).create().handleIntent();
        Backend.pass(1500);
        AppHost.screenshot(feed, new File("target/keep_account.png"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the keep request reach the server before the check below.
        Backend.pass(1500);

        // Keeping the account removes the deletion field on the server.
        assertFalse(login("dave").getAsJsonObject("user").has("will_be_deleted_in_n_days"));
    }

    /** "Clear recent searches", confirmed, empties the search history. */
    @Test
    public void recentSearchesAreCleared() throws Exception {
        Backend.signIn(Backend.register("erin"));
        new android.provider.SearchRecentSuggestions(app, "com.lormetia.frontback.RecentSearchProvider",
                android.content.SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES).saveRecentQuery("bobby", null);
        // The saved query must reach the provider before the screen opens; the count then confirms
        // exactly one entry.
        AppHost.settle(500);
        assertEquals(1, recentSearchCount());
        Activity activity = AppHost.launch(settingsIntent("default"));

        View row = findRow(activity.findViewById(android.R.id.content), "Clear recent searches");
        assertNotNull("no Clear recent searches row", row);
        row.performClick();
        AppHost.settle(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(1000);

        // Confirming the dialog must leave the provider with no rows.
        assertEquals(0, recentSearchCount());
    }

    /** "Edit my newsfeed" opens the feed settings, where a switch turns the World feed off. */
    @Test
    public void feedSettingsToggleAFeed() throws Exception {
        Activity settings = AppHost.launchAs(Backend.register("fay"), settingsIntent("default"));
        findRow(settings.findViewById(android.R.id.content), "Edit my newsfeed").performClick();
        Activity activity = AppHost.follow(settings);
        // The feed switch is stored in the default shared preferences under
        // COMBOFEED_TOGGLE_WORLD.
        android.content.SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(app);
        // The value before the tap is read first, so the check holds whether the World feed starts
        // on or off; false is the default when the key is absent.
        boolean before = prefs.getBoolean("COMBOFEED_TOGGLE_WORLD", false);

        View worldRow = findRow(activity.findViewById(android.R.id.content), "World");
        assertNotNull("no World row", worldRow);
        worldRow.performClick();
        AppHost.settle(500);

        // A single tap must flip the stored flag.
        assertEquals(!before, prefs.getBoolean("COMBOFEED_TOGGLE_WORLD", false));
    }

    /** "Open source licenses" opens the licences page from the app's assets. */
    @Test
    public void openSourceLicensesAreShown() throws Exception {
        Activity settings = AppHost.launchAs(Backend.register("gil"), settingsIntent("default"));
        findRow(settings.findViewById(android.R.id.content), "Open source licenses").performClick();
        Activity activity = AppHost.follow(settings);

        AppHost.screenshot(activity, new File("target/licenses.png"));
        android.webkit.WebView webView = (android.webkit.WebView) activity.findViewById(com.lormetia.frontback.R.id.webView);
        // The WebView must have loaded the licences page from the app's assets.
        assertEquals("file:///android_asset/open_source_licenses.html", shadowOf(webView).getLastLoadedUrl());
        // The \A delimiter matches only at the start of input, so next() returns the whole asset
        // in one token.
        assertTrue(new java.util.Scanner(activity.getAssets().open("open_source_licenses.html"), "UTF-8")
                .useDelimiter("\\A").next().contains("Apache License 2.0"));
    }

    /**
     * Counts the rows the provider returns for SUGGESTIONS_URI with no projection or filter; a
     * null cursor counts as 0, and try-with-resources skips close on a null resource.
     */
    private int recentSearchCount() {
        try (android.database.Cursor cursor = app.getContentResolver().query(
                com.lormetia.frontback.search.provider.RecentSearchProvider.SUGGESTIONS_URI, null, null, null, null)) {
            return cursor == null ? 0 : cursor.getCount();
        }
    }

    /**
     * Posts the username with the password the tests' accounts log in with, and returns the
     * server's answer, whose user object holds the settings the tests check.
     */
    private static JsonObject login(String username) throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("username", username);
        user.addProperty("password", "secret12");
        JsonObject body = new JsonObject();
        body.add("user", user);
        return Backend.call("POST", "/login", null, body);
    }

    /** The clickable preference row whose title is the given text. */
    private static View findRow(View root, String title) {
        // A RecyclerView's direct children are the preference rows, so the first child holding a
        // TextView equal to title is returned whole as the clickable row; only attached, laid-out
        // children are counted.
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (contains(row, title)) {
                    return row;
                }
            }
        }
        // Any group, including a RecyclerView whose rows did not match, is searched depth first,
        // so nested lists are reached; null comes back when nothing matches.
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findRow(group.getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView) {
            // contentEquals compares characters only, so case and whitespace must match while text
            // styling is ignored.
            return text.contentEquals(((TextView) view).getText());
        }
        // A group matches when any descendant TextView matches.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (contains(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
