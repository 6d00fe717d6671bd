/*
 * Checks CurrentUserManager's session state by building several managers over one shared
 * SharedPreferences file and one shared analytics client. A user stored by one manager must be
 * seen by a manager built later, which stands in for an app restart. Each test runs setUp first to
 * get the shared context, preferences and client.
 */
package com.lormetia.frontback.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.amplitude.api.AmplitudeClient;
import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.storage.AnalyticsTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The session rules of CurrentUserManager: a guest until a user is stored, the stored user
 * survives a new manager (app restart), and a logged-out user counts as a guest again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CurrentUserManagerTest {

    private Context context;
    private SharedPreferences preferences;
    private AmplitudeClient amplitude;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Every manager in a test reads and writes this same "session" file, which is the only way
        // a later manager can see what an earlier one stored.
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
        // A real AmplitudeClient is used so that the test can read back the user id the manager
        // gives it.
        amplitude = new AmplitudeClient();
    }

    private CurrentUserManager newManager() {
        // Each call builds a new manager over the same preferences and client, so a second call
        // acts like the app starting again.
        return new CurrentUserManager(context, preferences, new AnalyticsTracker(amplitude));
    }

    @Test
    public void withoutStoredUserTheSessionIsAGuestWithoutToken() {
        CurrentUserManager manager = newManager();

        assertTrue(manager.isGuest());
        // No signed-in user: shortcuts and pushes that need one are left out for a guest too.
        assertTrue(manager.isLoggedOut());
        assertTrue(manager.isAuthorizationOptional());
        assertEquals(null, manager.getAuthToken());
    }

    @Test
    public void storedUserIsReloadedByANewManager() {
        CurrentUser user = new CurrentUser();
        user.setId(12L);
        user.setAuth_token("token-12");
        // The user is stored through a throwaway manager, leaving only the preferences to carry it
        // to the next one.
        newManager().setCurrentUser(user);

        CurrentUserManager restarted = newManager();

        assertFalse(restarted.isGuest());
        assertEquals("token-12", restarted.getAuthToken());
        // The client is shared, so this passes whether the storing manager or the reloaded one
        // passed the id on; the id 12L appears as the string "12".
        assertEquals("12", amplitude.getUserId());
        CompactUser same = new CompactUser();
        same.setId(12L);
        assertTrue(restarted.isCurrentUser(same));
        // isCurrentUser is checked both with an entity holding the same id and with a bare id that
        // differs.
        assertFalse(restarted.isCurrentUser(13L));
    }

    @Test
    public void loggedOutUserCountsAsGuest() {
        CurrentUser user = new CurrentUser();
        user.setId(12L);
        user.setAuth_token("token-12");
        CurrentUserManager manager = newManager();
        manager.setCurrentUser(user);

        // setIsLoggedOut returns the user, so the flagged user can be passed straight to
        // updateCurrentUser.
        manager.updateCurrentUser(manager.getCurrentUser().setIsLoggedOut(true));

        assertTrue(newManager().isLoggedOut());
        // Fresh managers are used so the logged-out state is read back from preferences, not from
        // the manager that set it.
        assertTrue(newManager().isGuest());
    }
}
