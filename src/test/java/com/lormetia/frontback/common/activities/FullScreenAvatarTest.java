package com.lormetia.frontback.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.inject.Injector;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Settings job G1: a profile's avatar full screen, from the Intent that
 * PostActionHandler.onAvatarClick builds (page 0 avatar, page 1 frontcode, same user).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FullScreenAvatarTest {
    @Rule
    public final Backend backend = new Backend();
    private final Application app = RuntimeEnvironment.getApplication();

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

    /**
     * G1 on the frontcode page: the owner sees its instructions and may share and change it. G2:
     * Change, then a picture from the library (given here as the cropper's result), uploads a new
     * frontcode; the server answers it as a web address, which the page shows and Share sends.
     */
    @Test
    public void ownFrontcodePageOffersShareAndChange() throws Exception {
        JsonObject alice = Backend.register("alice");
        Backend.signIn(alice);
        CompactUser user = new Gson().fromJson(alice, CompactUser.class);

        Activity activity = AppHost.launch(FullScreenImagePagerActivity.createIntent(app, 1, Arrays.asList(user, user)));

        org.junit.Assert.assertTrue(AppHost.texts(activity).toString(),
                AppHost.texts(activity).containsAll(Arrays.asList("Share", "Change")));

        activity.findViewById(com.lormetia.frontback.R.id.tv_edit).performClick();
        AppHost.settle(500);
        android.widget.ListView choices = ((android.support.v7.app.AlertDialog)
                org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            if ("Choose from library".equals(String.valueOf(choices.getAdapter().getItem(i)))) {
                choices.performItemClick(choices.getAdapter().getView(i, null, choices), i, i);
            }
        }
        AppHost.settle(1500);
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(com.lormetia.frontback.capture.CaptureFixture.libraryPicture(app, "new_frontcode.jpg", android.graphics.Color.GREEN)));
        AppHost.settle(5000);
        AppHost.screenshot(activity, new File("target/frontcode_changed.png"));

        String url = Injector.getCoreComponent().currentUserManager().getCurrentUser().getFrontcode_url();
        org.junit.Assert.assertTrue(url, url.startsWith(app.getString(com.lormetia.frontback.R.string.frontback_assets_api)));
        org.junit.Assert.assertFalse(AppHost.texts(activity).toString(),
                AppHost.texts(activity).contains(app.getString(com.lormetia.frontback.R.string.oops_something_went_wrong)));

        // The page opened again with the changed user shares the new frontcode.
        Activity again = AppHost.launch(FullScreenImagePagerActivity.createIntent(app, 1, Arrays.asList(
                Injector.getCoreComponent().currentUserManager().getCurrentUser(),
                Injector.getCoreComponent().currentUserManager().getCurrentUser())));
        again.findViewById(com.lormetia.frontback.R.id.tv_share).performClick();
        AppHost.settle(3000);
        Intent chooser = shadowOf(again).getNextStartedActivity();
        assertNotNull("nothing was shared", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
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
