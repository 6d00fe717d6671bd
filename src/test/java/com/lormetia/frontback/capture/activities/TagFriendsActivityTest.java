/*
 * Sets up three accounts on the test backend. The signed-in user follows only one of the two users
 * whose names contain "bob". The test opens the tag screen with one name already tagged, types a
 * search, toggles the single suggestion and presses back. The result intent, read through
 * TagFriendsActivity.getUsernamesFromIntent, must then hold both the earlier name and the new one.
 */
package com.lormetia.frontback.capture.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;

import com.google.gson.JsonObject;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.adapters.CheckableUsersAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

/**
 * Tag friends in a post. The finalize screen opens the list with the names tagged so far;
 * the search lists the people the user follows, a tap tags one, and back returns the names.
 */
@RunWith(RobolectricTestRunner.class)
public class TagFriendsActivityTest {
    @Rule
    public final Backend backend = new Backend();
    /**
     * The application is taken when the test instance is built, once per test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void searchedFriendIsTaggedAndReturnedOnBack() throws Exception {
        JsonObject me = Backend.register("tagger");
        JsonObject bob = Backend.register("bobfriend");
        Backend.register("bobstranger");
        // Only bobfriend is followed, while bobstranger also matches the query, so a single
        // suggestion shows that the search is limited to followed users.
        Backend.call("POST", "/users/" + bob.get("id").getAsLong() + "/follow", me, null);
        Backend.signIn(me);

        ArrayList<String> alreadyTagged = new ArrayList<>();
        alreadyTagged.add("someone");
        // A plain Activity serves only as the context for building the tag screen's intent.
        Activity finalize = Robolectric.buildActivity(Activity.class).setup().get();
        Activity tags = AppHost.launch(TagFriendsActivity.newIntent(finalize, alreadyTagged));

        Toolbar toolbar = tags.findViewById(R.id.main_toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // The second argument false sets the query without submitting it, so only the search that
        // fires after a pause in typing runs.
        search.setQuery("bob", false);
        // The search waits for a 500 ms pause in typing (on the main-thread clock).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // After the debounce fires, settling gives the backend request and the list update time to
        // finish.
        AppHost.settle(3000);

        RecyclerView list = tags.findViewById(R.id.ptr_list);
        CheckableUsersAdapter adapter = (CheckableUsersAdapter) list.getAdapter();
        assertEquals("only the followed bob is suggested", 1, adapter.getDataCount());
        assertEquals("bobfriend", adapter.getItem(0).getUsername());

        ((TagFriendsActivity) tags).onUserToggled(adapter.getItem(0), 0);
        // Back, not a separate confirm action, must return the selection with RESULT_OK.
        tags.onBackPressed();

        assertTrue(tags.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tags).getResultCode());
        Intent result = shadowOf(tags).getResultIntent();
        ArrayList<String> usernames = TagFriendsActivity.getUsernamesFromIntent(result);
        // Two names means the name passed in was kept and the new one was added to it.
        assertEquals(2, usernames.size());
        assertTrue(usernames.contains("someone"));
        assertTrue(usernames.contains("bobfriend"));
    }
}
