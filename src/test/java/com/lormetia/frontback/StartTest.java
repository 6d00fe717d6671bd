package com.lormetia.frontback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.support.v7.widget.RecyclerView;

import com.lormetia.frontback.API.FeedParam;
import com.lormetia.frontback.API.FeedType;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.feed.FeedActivity;
import com.lormetia.frontback.feed.MainFeedActivity;
import com.lormetia.frontback.login.LoginActivity;
import com.lormetia.frontback.login.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric creates MyApplication from the manifest (and its session start), the
 * launcher opens SplashActivity, which hands over to the main feed shown to a guest.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void applicationStartFillsItsFieldsAndBuildsTheComponents() {
        MyApplication application = (MyApplication) RuntimeEnvironment.getApplication();

        // onCreate injected the session starter and the image pipeline config it then used.
        assertNotNull(application.dataManager);
        assertNotNull(application.imagePipeline);
        assertNotNull(Injector.getAppComponent());
        assertNotNull(Injector.getCoreComponent());
        // A fresh install has no account: the session is a guest's.
        assertTrue(Injector.getCoreComponent().currentUserManager().isGuest2());
    }

    @Test
    public void launcherOpensTheMainFeedAsAGuest() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = AppHost.launch(launcher);
        assertTrue(splash instanceof SplashActivity);
        // The splash screen leaves the back stack at once.
        assertTrue(splash.isFinishing());

        Activity screen = AppHost.follow(splash);
        assertTrue(screen instanceof MainFeedActivity);
        assertFalse(screen.isFinishing());

        MainFeedActivity feed = (MainFeedActivity) screen;
        // Started without a FeedParam, the home screen shows the combo feed.
        assertEquals(FeedType.COMBO, feed.getFeedParams().getFeedType());
        RecyclerView list = feed.findViewById(R.id.ptr_pager);
        assertNotNull(list);
        assertNotNull(list.getAdapter());

        // The guest pulls the list down to refresh it (the refresh layout's listener is the feed):
        // the feed reloads, and no shortcut that needs a signed-in user is published.
        feed.onRefresh();
        AppHost.settle(2000);
        assertFalse(feed.isFinishing());
        assertTrue(feed.getSystemService(ShortcutManager.class).getDynamicShortcuts().isEmpty());
    }

    @Test
    public void aUserFeedOpensOnThatUsersParams() throws Exception {
        Activity home = AppHost.startApp();

        Intent intent = FeedActivity.start(home, 42L, "someone");
        FeedActivity feed = (FeedActivity) AppHost.launch(intent);

        FeedParam params = feed.getFeedParams();
        assertEquals(FeedType.USER, params.getFeedType());
        assertEquals(Long.valueOf(42L), params.getIdentifier());
        assertSame(FeedActivity.class, feed.getClass());
    }

    @Test
    public void aGuestTappingTheCameraIsAskedToSignInFirst() throws Exception {
        Activity home = AppHost.startApp();

        home.findViewById(R.id.fab_take_picture).performClick();

        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("EXTRA_TYPE", -1));
    }
}
