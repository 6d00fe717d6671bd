package com.lormetia.frontback.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.common.database.entities.CompactUser;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Settings job G1: a profile's avatar full screen, from the Intent that
 * PostActionHandler.onAvatarClick builds (page 0 avatar, page 1 frontcode, same user).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FullScreenAvatarTest {
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        Backend.stop(server);
    }

    @Test
    public void avatarOpensOnTheFirstPage() throws Exception {
        JsonObject alice = Backend.register("alice");
        Backend.signIn(alice);
        CompactUser user = new Gson().fromJson(alice, CompactUser.class);

        Intent intent = FullScreenImagePagerActivity.createIntent(app, 0, Arrays.asList(user, user));
        Activity activity = AppHost.launch(intent);
        AppHost.screenshot(activity, new File("target/avatar.png"));

        android.support.v4.view.ViewPager pager = findPager(activity.getWindow().getDecorView());
        assertNotNull(pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
    }

    /** G1 on the frontcode page: the owner sees its instructions and may share and change it. */
    @Test
    public void ownFrontcodePageOffersShareAndChange() throws Exception {
        JsonObject alice = Backend.register("alice");
        Backend.signIn(alice);
        CompactUser user = new Gson().fromJson(alice, CompactUser.class);

        Activity activity = AppHost.launch(FullScreenImagePagerActivity.createIntent(app, 1, Arrays.asList(user, user)));

        org.junit.Assert.assertTrue(AppHost.texts(activity).toString(),
                AppHost.texts(activity).containsAll(Arrays.asList("Share", "Change")));
    }

    private static android.support.v4.view.ViewPager findPager(android.view.View view) {
        if (view instanceof android.support.v4.view.ViewPager) {
            return (android.support.v4.view.ViewPager) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.support.v4.view.ViewPager found = findPager(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
