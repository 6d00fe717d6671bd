package com.lormetia.frontback.friends;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.google.gson.JsonObject;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.AppHost;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Friends job H1: the find-friends screen, as AddFriendsActivity.start(context) opens it (drawer,
 * first login), lists the people the server suggests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// Tall enough to lay out the suggestions below the social sections.
@org.robolectric.annotation.Config(qualifiers = "w411dp-h1400dp")
public class AddFriendsJobsTest {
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

    @Test
    public void suggestedPeopleAreListed() throws Exception {
        JsonObject ivan = Backend.register("ivan");
        Backend.register("judy");
        Backend.signIn(ivan);

        Activity host = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        AddFriendsActivity.start(host);
        Activity activity = AppHost.follow(host);
        AppHost.screenshot(activity, new File("target/add_friends.png"));

        assertTrue(AppHost.texts(activity).toString(), AppHost.texts(activity).contains("judy"));
    }
}
