package com.lormetia.frontback.common.activities;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.entities.CompactUser;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * People job H2: the followers and following lists of a profile, started from the Intent that
 * the profile's counters build (PostActionHandler: PeopleActivity.createIntent(activity, 2|1, user)).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PeopleJobsTest {
    @Rule
    public final Backend backend = new Backend();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void followersAndFollowingAreListed() throws Exception {
        JsonObject alice = Backend.register("alice");
        JsonObject bob = Backend.register("bob");
        Backend.call("POST", "/users/" + alice.get("id").getAsLong() + "/follow", bob, null);
        Backend.signIn(alice);
        CompactUser aliceUser = new Gson().fromJson(alice, CompactUser.class);

        Activity followers = AppHost.launch(PeopleActivity.createIntent(app, 2, aliceUser));
        AppHost.screenshot(followers, new File("target/followers.png"));
        assertTrue(AppHost.texts(followers).toString(), AppHost.texts(followers).contains("bob"));
        // bob has no avatar: his row shows the placeholder.
        ImageView avatar = (ImageView) row(followers, "bob").findViewById(R.id.item_list_user_image);
        assertTrue("bob's avatar shows", avatar.isShown() && avatar.getWidth() > 0 && avatar.getDrawable() != null);

        CompactUser bobUser = new Gson().fromJson(bob, CompactUser.class);
        Activity following = AppHost.launch(PeopleActivity.createIntent(app, 1, bobUser));
        assertTrue(AppHost.texts(following).toString(), AppHost.texts(following).contains("alice"));
    }

    /** The row of the list whose username reads the given text. */
    private static View row(Activity activity, String username) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.item_list_user_primary_text);
            if (name != null && username.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + username + " in " + AppHost.texts(activity));
    }
}
