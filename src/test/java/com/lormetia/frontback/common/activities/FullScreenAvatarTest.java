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
import com.lormetia.frontback.groups.GroupDetailsActivity;
import com.lormetia.frontback.groups.GroupsFixture;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * A profile's avatar full screen, from the Intent that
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
     * The frontcode page of a user just signed up: it shows the code, Share offers it, and the
     * owner may change it: Change, then "Take a picture" opens the capture screen with the
     * frontcode over it; a picture from its library button uploads a new frontcode; the server
     * answers it as a web address, which the page shows and Share sends.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h731dp-xxhdpi")
    public void ownFrontcodePageOffersShareAndChange() throws Exception {
        JsonObject alice = Backend.register("alice");
        Backend.signIn(alice);
        CompactUser user = new Gson().fromJson(alice, CompactUser.class);

        // As signed up (no frontcode_url sent): the page shows the code, and Share offers it.
        Activity activity = AppHost.launch(FullScreenImagePagerActivity.createIntent(app, 1, Arrays.asList(user, user)));
        sharesTheShownCode(activity, new File("target/frontcode.png"));

        changeFrontcode(activity);
        AppHost.settle(5000);
        assertReadable(activity, new File("target/frontcode_changed.png"));

        String url = Injector.getCoreComponent().currentUserManager().getCurrentUser().getFrontcode_url();
        org.junit.Assert.assertTrue(url, url.startsWith(app.getString(com.lormetia.frontback.R.string.frontback_assets_api)));
        assertEquals(url, Backend.call("GET", "/users/" + user.getId(), alice, null)
                .getAsJsonObject("user").get("frontcode_url").getAsString());

        // The page opened again with the changed user shares the new frontcode.
        sharesTheShownCode(AppHost.launch(FullScreenImagePagerActivity.createIntent(app, 1, Arrays.asList(
                Injector.getCoreComponent().currentUserManager().getCurrentUser(),
                Injector.getCoreComponent().currentUserManager().getCurrentUser()))), new File("target/frontcode_again.png"));
    }

    /**
     * The page shows a code (black dots on white: many white-to-black steps along the upper half's
     * rows), and a finger's tap on Share offers it in a chooser, with no "Oops".
     */
    private void sharesTheShownCode(Activity page, File png) throws Exception {
        android.graphics.Bitmap screen = android.graphics.BitmapFactory.decodeFile(AppHost.screenshot(page, png).getPath());
        int steps = 0;
        for (int y = 0; y < screen.getHeight() / 2; y += 8) {
            boolean white = false;
            for (int x = 0; x < screen.getWidth(); x++) {
                int red = android.graphics.Color.red(screen.getPixel(x, y));
                steps += white && red < 0x20 ? 1 : 0;
                white = red > 0xE0 || white && red >= 0x20;
            }
        }
        org.junit.Assert.assertTrue("no code shown: " + steps + " steps", steps > 100);
        // The whole code fits on the black page (not cropped), under a light back arrow.
        assertEquals(android.graphics.Color.BLACK, screen.getPixel(screen.getWidth() / 2, screen.getHeight() / 20));
        int bar = page.findViewById(com.lormetia.frontback.R.id.main_toolbar).getHeight(), light = 0;
        for (int i = 0; i < bar * bar; i++) light += android.graphics.Color.red(screen.getPixel(i % bar, i / bar)) > 0xE0 ? 1 : 0;
        org.junit.Assert.assertTrue("back arrow unseen", light > 0);
        AppHost.tap(page, page.findViewById(com.lormetia.frontback.R.id.tv_share));
        AppHost.settle(3000);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        org.junit.Assert.assertFalse(AppHost.texts(page).toString(),
                AppHost.texts(page).contains(app.getString(com.lormetia.frontback.R.string.oops_something_went_wrong)));
        assertNotNull("nothing was shared", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    }

    /**
     * For a group: its owner opens the frontcode from group details and changes it in the
     * same way; the server and the details page then have the new one. A member sees no Change.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h731dp-xxhdpi")
    public void groupOwnerChangesTheGroupFrontcode() throws Exception {
        JsonObject alice = Backend.register("alice");
        JsonObject bob = Backend.register("bob");
        long groupId = GroupsFixture.createGroup(alice, "Climbers", "public").get("id").getAsLong();
        Backend.call("POST", "/groups/" + groupId + "/join", bob, null);

        Activity seen = openGroupFrontcode(AppHost.launchAs(bob, GroupDetailsActivity.createIntent(app, groupId)));
        org.junit.Assert.assertTrue(AppHost.texts(seen).toString(),
                AppHost.texts(seen).contains("Share") && !AppHost.texts(seen).contains("Change"));

        Activity details = AppHost.launchAs(alice, GroupDetailsActivity.createIntent(app, groupId));
        Activity page = openGroupFrontcode(details);
        changeFrontcode(page);
        AppHost.settle(5000);
        assertReadable(page, new File("target/group_frontcode_changed.png"));
        String url = GroupsFixture.group(alice, groupId).get("frontcode_url").getAsString();
        org.junit.Assert.assertTrue(url, url.startsWith(app.getString(com.lormetia.frontback.R.string.frontback_assets_api)));
        assertNotNull(details.findViewById(com.lormetia.frontback.R.id.vpGroupImages).findViewWithTag(url));
    }

    /** Group details: a finger swipes the images to the frontcode, and taps it. */
    private static Activity openGroupFrontcode(Activity details) throws Exception {
        android.support.v4.view.ViewPager pager = details.findViewById(com.lormetia.frontback.R.id.vpGroupImages);
        android.graphics.Rect shown = new android.graphics.Rect();
        pager.getGlobalVisibleRect(shown);
        long down = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 6; i++) {
            details.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + i * 20, i == 0 ? android.view.MotionEvent.ACTION_DOWN
                    : i < 6 ? android.view.MotionEvent.ACTION_MOVE : android.view.MotionEvent.ACTION_UP, shown.right - 10 - i * shown.width() / 8f, shown.exactCenterY(), 0));
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        AppHost.settle(500);
        assertEquals(1, pager.getCurrentItem());
        AppHost.tap(details, pager.getChildAt(1));
        return AppHost.follow(details);
    }

    /**
     * Change -> "Take a picture" on the frontcode page, then a picture from the capture screen's
     * library button, Publish, and the result back to the page.
     */
    private void changeFrontcode(Activity activity) throws Exception {
        AppHost.grant(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppHost.tap(activity, activity.findViewById(com.lormetia.frontback.R.id.tv_edit));
        AppHost.settle(500);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView choices = ((android.support.v7.app.AlertDialog) dialog).getListView();
        for (int i = 0; i < choices.getChildCount(); i++) {
            if ("Take a picture".equals(String.valueOf(((android.widget.TextView) choices.getChildAt(i)).getText()))) {
                AppHost.tap(dialog.getWindow(), choices.getChildAt(i));
            }
        }
        // The list runs an item's click once the pressed state has shown (a delayed post).
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        AppHost.settle(1500);
        Intent toCamera = shadowOf(activity).getNextStartedActivityForResult().intent;
        org.robolectric.android.controller.ActivityController<Activity> camera =
                com.lormetia.frontback.capture.CaptureFixture.open(toCamera);
        AppHost.screenshot(camera.get(), new File("target/frontcode_camera.png"));
        android.widget.ImageView overlay = camera.get().findViewById(com.lormetia.frontback.R.id.iv_overlay);
        org.junit.Assert.assertTrue("no frontcode over the camera",
                overlay != null && overlay.isShown() && overlay.getDrawable() != null && overlay.getHeight() > 0);
        AppHost.tap(camera.get(), camera.get().findViewById(com.lormetia.frontback.R.id.iv_load_from_library));
        com.lormetia.frontback.capture.CaptureFixture.pickFromLibrary(camera, com.lormetia.frontback.capture.CaptureFixture.libraryPicture(app, "new_frontcode.jpg", android.graphics.Color.GREEN));
        AppHost.tap(camera.get(), camera.get().findViewById(com.lormetia.frontback.R.id.post_button));
        Backend.pass(2000);
        assertEquals(Activity.RESULT_OK, shadowOf(camera.get()).getResultCode());
        shadowOf(activity).receiveResult(toCamera, shadowOf(camera.get()).getResultCode(), shadowOf(camera.get()).getResultIntent());
    }

    /** White text reads on what lies under each: the dark backing beside the text is dark. */
    private static void assertReadable(Activity page, File png) throws Exception {
        android.graphics.Bitmap screen = android.graphics.BitmapFactory.decodeFile(AppHost.screenshot(page, png).getPath());
        for (int id : new int[] {com.lormetia.frontback.R.id.tv_description, com.lormetia.frontback.R.id.tv_share,
                com.lormetia.frontback.R.id.tv_edit}) {
            int[] at = new int[2];
            page.findViewById(id).getLocationInWindow(at);
            org.junit.Assert.assertTrue(id + " on a light backing",
                    android.graphics.Color.red(screen.getPixel(at[0] + 2, at[1] + 2)) < 0x60);
        }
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
