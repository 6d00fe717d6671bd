package com.lormetia.frontback.settings;

import static org.junit.Assert.assertEquals;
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
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.feed.MainFeedActivity;
import com.lormetia.frontback.groups.GroupsFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/**
 * Settings jobs L1 (settings screen) and B7 (log out through AccountController.logout), started
 * from the Intent that SettingsActivity.startWithType builds.
 */
@RunWith(RobolectricTestRunner.class)
// A tall screen, so that the preference list lays out every row down to "Log out".
@Config(qualifiers = "w411dp-h4000dp")
public class SettingsJobsTest {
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
        Injector.clearStreamComponent();
    }

    private Intent settingsIntent(String type) {
        Intent intent = new Intent(app, SettingsActivity.class);
        intent.putExtra("ANIMATE_TRANSITION_EXTRA", false);
        intent.putExtra("TYPE_EXTRA", type);
        return intent;
    }

    /** L1: the settings screen lists its account rows. */
    @Test
    public void settingsScreenShowsAccountRows() throws Exception {
        GroupsFixture.signIn(GroupsFixture.register("alice"));

        Activity activity = AppHost.launch(settingsIntent("default"));

        assertTrue(AppHost.texts(activity).toString(), AppHost.texts(activity).contains("Log out"));
        assertTrue(AppHost.texts(activity).contains("Manage blocked users"));
    }

    /** B7: Log out, confirmed in the dialog, clears the session and restarts the main feed. */
    @Test
    public void logOutClearsTheSessionAndRestartsTheFeed() throws Exception {
        GroupsFixture.signIn(GroupsFixture.register("bob"));
        Activity activity = AppHost.launch(settingsIntent("default"));

        View logoutRow = findRow(activity.findViewById(android.R.id.content), "Log out");
        assertNotNull("no Log out row", logoutRow);
        logoutRow.performClick();
        AppHost.settle(2000);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("no confirmation dialog", dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(2000);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainFeedActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("FROM_LOGOUT", false));
        assertTrue(Injector.getCoreComponent().currentUserManager().isGuest());
    }

    /** H4: the blocked users screen lists the accounts the user blocked on the server. */
    @Test
    public void blockedUsersAreListed() throws Exception {
        JsonObject alice = GroupsFixture.register("alice");
        JsonObject bob = GroupsFixture.register("bob");
        GroupsFixture.call("PUT", "/me/blocked_users/" + bob.get("id").getAsLong(), alice, null);
        GroupsFixture.signIn(alice);

        // As the settings row "Manage blocked users" starts it (SettingsFragment).
        Activity activity = AppHost.launch(new Intent(app, ManageBlockedUsersActivity.class));

        assertTrue(AppHost.texts(activity).toString(), AppHost.texts(activity).contains("bob"));
    }

    /** The clickable preference row whose title is the given text. */
    private static View findRow(View root, String title) {
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (contains(row, title)) {
                    return row;
                }
            }
        }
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
            return text.contentEquals(((TextView) view).getText());
        }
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
