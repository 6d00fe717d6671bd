package com.lormetia.frontback.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.API.FeedType;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.inject.component.AppComponent2;
import com.lormetia.frontback.common.inject.component.AppComponent3;
import com.lormetia.frontback.feed.adapters.vh.PostPageViewHolder;

import java.time.Duration;

import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/**
 * Job C1: a signed-in user opens the app and the home feed shows their post as a post page (the
 * feed adapter's list holder bound to that post).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(8765);
    }

    @After
    public void stopServer() {
        server.shutdown();
        Injector.set((AppComponent3) null);
        Injector.set((AppComponent2) null);
        Injector.clearServiceComponent();
        Injector.clearProfileComponent();
        Injector.clearUserComponent();
        Injector.clearFeedComponent();
        Injector.clearMediaComponent();
        Injector.clearActivityComponent();
        Injector.clearStreamComponent();
    }

    private static String postJson(String url, String token, String json) throws Exception {
        Request.Builder request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), json));
        if (token != null) {
            request.header("Authorization", Credentials.basic("", token));
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.body().string();
        }
    }

    private static String getJson(String url, String token) throws Exception {
        Request request = new Request.Builder().url(url).header("Authorization", Credentials.basic("", token)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** Registers alice with one post, signs her in and opens the home feed; returns her token. */
    private String openHomeWithOnePost(String caption) throws Exception {
        String base = server.baseUrl();
        String registered = postJson(base + "register", null,
                "{\"user\":{\"username\":\"alice\",\"email\":\"alice@example.com\",\"password\":\"secret123\"}}");
        JsonObject user = new JsonParser().parse(registered).getAsJsonObject().getAsJsonObject("user");
        String token = user.get("auth_token").getAsString();
        String created = postJson(base + "posts", token,
                "{\"post\":{\"url\":\"" + base + "assets/p.jpg\",\"caption\":\"" + caption + "\"}}");
        postId = new JsonParser().parse(created).getAsJsonObject().getAsJsonObject("post").get("id").getAsLong();
        if (likedBeforeOpening) {
            postJson(base + "posts/" + postId + "/like", token, "{}");
        }
        // The session the app keeps after signing in.
        Injector.getCoreComponent().currentUserManager().setCurrentUser(new Gson().fromJson(user, CurrentUser.class));

        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        home = AppHost.follow(AppHost.launch(launcher));
        AppHost.settle(4000);
        return token;
    }

    private Activity home;
    private long postId;
    private boolean likedBeforeOpening;

    private PostPageViewHolder firstPage() {
        RecyclerView list = home.findViewById(R.id.ptr_pager);
        assertNotNull(list);
        assertTrue(list.getChildCount() > 0);
        RecyclerView.ViewHolder first = list.getChildViewHolder(list.getChildAt(0));
        assertTrue(first instanceof PostPageViewHolder);
        return (PostPageViewHolder) first;
    }

    @Test
    public void homeFeedShowsTheUsersPost() throws Exception {
        openHomeWithOnePost("hello feed");

        assertTrue(home instanceof MainFeedActivity);
        RecyclerView list = home.findViewById(R.id.ptr_pager);
        assertNotNull(list);
        assertTrue(list.getChildCount() > 0);
        RecyclerView.ViewHolder first = list.getChildViewHolder(list.getChildAt(0));
        assertTrue(first instanceof PostPageViewHolder);
        assertEquals("hello feed", ((PostPageViewHolder) first).getFeedPost().getPost().getCaption());
    }

    /** Job D1: a tap on the heart of a post page likes the post on the server (sent after the 1 s delay). */
    @Test
    public void tappingTheHeartLikesThePost() throws Exception {
        String token = openHomeWithOnePost("like me");
        PostPageViewHolder page = firstPage();
        long postId = page.getFeedPost().getPost().getId();

        page.likeButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppHost.settle(3000);

        JsonObject post = new JsonParser().parse(getJson(server.baseUrl() + "posts/" + postId, token))
                .getAsJsonObject().getAsJsonObject("post");
        assertTrue(post.get("has_liked").getAsBoolean());
        assertEquals(1, post.get("likes_count").getAsInt());
    }

    /** Job C2: the drawer's Popular entry opens the popular feed, which lists a liked post. */
    @Test
    public void drawerPopularOpensThePopularFeed() throws Exception {
        likedBeforeOpening = true;
        openHomeWithOnePost("popular one");

        home.findViewById(R.id.menu_popular).performClick();
        Activity popular = AppHost.follow(home);
        AppHost.settle(4000);
        home = popular;

        assertTrue(popular instanceof FeedActivity);
        assertEquals(FeedType.POPULAR, ((FeedActivity) popular).getFeedParams().getFeedType());
        assertEquals(postId, firstPage().getFeedPost().getPost().getId());
    }
}
