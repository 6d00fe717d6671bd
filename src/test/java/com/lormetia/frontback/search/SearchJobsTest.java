package com.lormetia.frontback.search;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.SearchView;

import com.google.gson.JsonObject;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Search job I1, started from the Intent that SearchActivity.launch(activity, null) builds: a typed
 * query is sent to the back-end replacement and the found user shows in the results.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class SearchJobsTest {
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
    public void typedQueryFindsTheUser() throws Exception {
        JsonObject alice = Backend.register("alice");
        Backend.register("bobby");
        Backend.signIn(alice);

        SearchActivity activity = (SearchActivity) AppHost.launch(new Intent(app, SearchActivity.class));
        SearchView searchView = (SearchView) activity.findViewById(R.id.action_search);
        // The person taps the search field: it takes the focus, which opens the result tabs.
        android.view.View field = searchView.findViewById(R.id.search_src_text);
        field.clearFocus();
        field.requestFocus();
        AppHost.settle(500);
        searchView.setQuery("bob", false);
        // The query is debounced for 300 ms on the main looper, whose clock only moves when told.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper())
                .idleFor(java.time.Duration.ofMillis(400));
        AppHost.settle(4000);

        AppHost.screenshot(activity, new File("target/search.png"));
        assertTrue(AppHost.texts(activity).toString(), AppHost.texts(activity).contains("Users (1)"));
        assertTrue(AppHost.texts(activity).toString(),
                AppHost.texts(activity).stream().anyMatch(text -> text.startsWith("@bobby")));
    }
}
