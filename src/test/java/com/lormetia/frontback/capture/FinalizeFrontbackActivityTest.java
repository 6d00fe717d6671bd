package com.lormetia.frontback.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.net.Uri;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.R;
import com.lormetia.frontback.feed.MainFeedActivity;
import com.lormetia.frontback.capture.detect.CaptureAnalytics;
import com.lormetia.frontback.capture.target.CaptureSelection;
import com.lormetia.frontback.common.utils.image.ShareSettings;
import com.lormetia.frontback.feed.MovePostActivity;
import com.lormetia.frontback.groups.activities.SearchGroupActivity;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The finalize screen. Posting: the location row shows the address that the lookup found
 * for the device's fix; the user writes a caption and posts publicly; the post
 * job uploads the picture (S3-style) and creates the post, which then shows in the user's feed
 * on the back end. Also saving to the library instead, changing the audience, and the share
 * icons.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class FinalizeFrontbackActivityTest {
    @Rule
    public final Backend backend = new Backend();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Location allowed, as on a device; a screen is pictured once its lookup has a fix and has
        // ended, since the loading dot runs for as long as the lookup waits.
        AppHost.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /** The job the capture screen hands on: the taken picture and the audience. */
    private static CaptureAnalytics takenPicture(Application app, CaptureSelection selection) throws Exception {
        File picture = new File(app.getCacheDir(), "frontback.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 96, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        CaptureAnalytics job = new CaptureAnalytics(new ShareSettings(app));
        job.setImageUri(Uri.fromFile(picture));
        job.setSelection(selection);
        return job;
    }

    /** As on a device, the Intent reaches the screen parcelled. */
    static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return delivered;
    }

    /** The finalize screen as the capture screen opens it, with a taken picture and the audience. */
    public static Activity openFinalize(Application app, CaptureSelection selection) throws Exception {
        Activity capture = Robolectric.buildActivity(Activity.class).setup().get();
        return AppHost.launch(delivered(FinalizeFrontbackActivity.createIntent(capture, takenPicture(app, selection))));
    }

    /** The device's geocoder, where its lookup service answers: Paris, France for any point. */
    @Implements(Geocoder.class)
    public static class ParisGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address paris = new Address(Locale.FRANCE);
            paris.setLocality("Paris");
            paris.setCountryName("France");
            return Collections.singletonList(paris);
        }
    }

    @Test
    @Config(shadows = ParisGeocoder.class)
    public void captionedPictureIsPostedPublicly() throws Exception {
        JsonObject me = Backend.register("poster");
        Backend.signIn(me);

        Activity finalize = openFinalize(app, new CaptureSelection(0));
        CaptureFixture.deviceAt(48.857, 2.295);
        TextView place = finalize.findViewById(R.id.tv_location);
        assertEquals("Paris, France", place.getText().toString());
        assertTrue("the location label stayed disabled", place.isEnabled());
        EditText caption = finalize.findViewById(R.id.et_caption);
        caption.setText("hello from the beach");
        shadowOf(finalize).clickMenuItem(R.id.action_save);

        JsonArray posts = new JsonArray();
        for (int i = 0; i < 40 && posts.size() == 0; i++) {
            AppHost.settle(500);
            posts = Backend.call("GET", "/users/" + me.get("id").getAsLong() + "/posts", me, null)
                    .getAsJsonArray("posts");
        }
        assertEquals("the post did not reach the back end", 1, posts.size());
        assertEquals("hello from the beach", posts.get(0).getAsJsonObject().get("caption").getAsString());
        assertTrue("the composer stayed open", finalize.isFinishing());
    }

    /**
     * The audience control of the finalize screen goes back to the audience list (the
     * capture screen opened it with the picture); choosing "followers" there brings the finalize
     * screen back with that audience, and the post is made for followers only.
     */
    @Test
    public void theAudienceControlChangesWhoSeesThePost() throws Exception {
        JsonObject me = Backend.register("chooser");
        Backend.signIn(me);
        Activity capture = Robolectric.buildActivity(Activity.class).setup().get();
        Activity audiences = AppHost.launch(delivered(
                MovePostActivity.newIntent(capture, takenPicture(app, new CaptureSelection(0)), -1L)));
        AppHost.screenshot(audiences, new File("target/audiences.png"));
        // One bar over the list, and the group row is its label alone: tapped, it searches groups.
        List<Toolbar> bars = new ArrayList<>();
        toolbars(audiences.getWindow().getDecorView(), bars);
        assertEquals("the audience list shows a second bar", 1, bars.size());
        TextView toGroup = audiences.findViewById(R.id.tv_post_to_group);
        assertEquals(app.getString(R.string.dropdown_post_to_group), toGroup.getText().toString());
        View groupRow = (View) toGroup.getParent();
        assertEquals("the group row has blank above its label", toGroup.getHeight(), groupRow.getHeight());
        groupRow.performClick();
        assertEquals(SearchGroupActivity.class.getName(),
                shadowOf(audiences).getNextStartedActivityForResult().intent.getComponent().getClassName());
        row(audiences, R.string.dropdown_post_to_public).performClick();
        Intent toFinalize = shadowOf(audiences).getNextStartedActivityForResult().intent;
        Activity finalize = AppHost.launch(delivered(toFinalize));

        finalize.findViewById(R.id.target).performClick();
        assertTrue("the audience control did not go back to the list", finalize.isFinishing());
        shadowOf(audiences).receiveResult(toFinalize, shadowOf(finalize).getResultCode(),
                shadowOf(finalize).getResultIntent());
        AppHost.settle(500);
        row(audiences, R.string.dropdown_post_to_followers).performClick();
        finalize = AppHost.launch(delivered(shadowOf(audiences).getNextStartedActivityForResult().intent));
        CaptureFixture.deviceAt(48.857, 2.295);
        assertTrue(AppHost.texts(finalize).toString(),
                AppHost.texts(finalize).contains(app.getString(R.string.dropdown_post_to_followers)));
        ((EditText) finalize.findViewById(R.id.et_caption)).setText("for my followers");
        AppHost.screenshot(finalize, new File("target/audience.png"));
        shadowOf(finalize).clickMenuItem(R.id.action_save);

        JsonArray posts = new JsonArray();
        for (int i = 0; i < 40 && posts.size() == 0; i++) {
            AppHost.settle(500);
            posts = Backend.call("GET", "/users/" + me.get("id").getAsLong() + "/posts", me, null)
                    .getAsJsonArray("posts");
        }
        assertEquals("the post did not reach the back end", 1, posts.size());
        assertTrue("the post is not for followers only",
                posts.get(0).getAsJsonObject().get("followers_only").getAsBoolean());
    }

    /**
     * The share icons. Twitter signs in through Twitter Kit (its stand-in, with the test's
     * account) and links the account on the back end, which lights the icon; the linked Tumblr
     * account's blogs are listed and one is picked; Instagram (installed)
     * prepares the picture; after posting, the finalize screen hands the Instagram share on in its
     * result and puts the caption on the clipboard; the feed that opened the camera sends it to Instagram.
     */
    @Test
    public void theShareIconsLinkTwitterAndHandOnTheInstagramShare() throws Exception {
        JsonObject me = Backend.register("sharer");
        Backend.signIn(me);
        TwitterAuthClient.setTestAccount(4242L, "sharer_tw", "tw-token", "tw-secret", "sharer@example.com");
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        instagram.applicationInfo = new ApplicationInfo();
        instagram.applicationInfo.packageName = instagram.packageName;
        shadowOf(app.getPackageManager()).installPackage(instagram);
        // A Tumblr account linked earlier, with the token and secret the Tumblr sign-in gave.
        JsonObject tumblr = new JsonObject();
        tumblr.addProperty("provider", "tumblr");
        tumblr.addProperty("token", "tb-token");
        tumblr.addProperty("secret", "tb-secret");
        JsonObject link = new JsonObject();
        link.add("authentication", tumblr);
        Backend.call("POST", "/me/authentications", me, link);
        Backend.signIn(Backend.call("PUT", "/me", me, new JsonObject()).getAsJsonObject("user"));

        Activity finalize = openFinalize(app, new CaptureSelection(0));
        CaptureFixture.deviceAt(48.857, 2.295);
        RecyclerView shares = finalize.findViewById(R.id.ssv_social_share);
        Backend.pass(300);
        // The toggles are told apart by their names (their icons are tinted white alike).
        int[] names = {R.string.facebook, R.string.twitter, R.string.social_share_tumblr, R.string.social_share_instagram};
        int finger = Math.round(48 * app.getResources().getDisplayMetrics().density);
        for (int i = 0; i < names.length; i++) {
            View toggle = shares.findViewHolderForAdapterPosition(i).itemView;
            TextView name = toggle.findViewById(R.id.tv_social_label);
            assertTrue(name.isShown() && toggle.getWidth() >= finger && toggle.getHeight() >= finger);
            assertEquals(app.getString(names[i]), name.getText().toString());
        }
        shares.findViewHolderForAdapterPosition(1).itemView.performClick();
        shares.findViewHolderForAdapterPosition(3).itemView.performClick();
        Backend.pass(2000);
        // Tumblr lists the account's blogs (Tumblr's user info, signed with its token); one is picked.
        shares.findViewHolderForAdapterPosition(2).itemView.performClick();
        Backend.pass(2000);
        AlertDialog blogs = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("https://sharer.tumblr.com/", String.valueOf(blogs.getListView().getAdapter().getItem(0)));
        blogs.getListView().performItemClick(null, 0, 0);
        Backend.pass(300);

        assertTrue("the Twitter icon is not lit", shares.findViewHolderForAdapterPosition(1).itemView.isActivated());
        assertTrue("the Tumblr icon is not lit", shares.findViewHolderForAdapterPosition(2).itemView.isActivated());
        assertTrue("the Instagram icon is not lit", shares.findViewHolderForAdapterPosition(3).itemView.isActivated());
        JsonArray linked = Backend.call("PUT", "/me", me, new JsonObject()).getAsJsonObject("user")
                .getAsJsonArray("authentications");
        assertEquals(2, linked.size());
        assertEquals("twitter", linked.get(1).getAsJsonObject().get("provider").getAsString());
        AppHost.screenshot(finalize, new File("target/share.png"));

        ((EditText) finalize.findViewById(R.id.et_caption)).setText("look at this");
        shadowOf(finalize).clickMenuItem(R.id.action_save);
        for (int i = 0; i < 20 && !finalize.isFinishing(); i++) {
            AppHost.settle(250);
        }
        Intent result = shadowOf(finalize).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(finalize).getResultCode());
        assertTrue("no Instagram share handed on", result.getBooleanExtra("instagramShare", false));
        assertTrue(new File(result.getStringExtra("instagramShareUrl")).isFile());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("look at this", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The feed whose camera button opened the capture gets the result and sends the picture to Instagram.
        Activity feed = Robolectric.buildActivity(MainFeedActivity.class).setup().get();
        AppHost.settle(1000);
        feed.findViewById(R.id.fab_take_picture).performClick();
        Intent camera = shadowOf(feed).getNextStartedActivity();
        while (!CaptureFrontbackActivity.class.getName().equals(camera.getComponent().getClassName())) {
            camera = shadowOf(feed).getNextStartedActivity();
        }
        shadowOf(feed).receiveResult(camera, Activity.RESULT_OK, result);
        AppHost.settle(3000);
        Intent send = shadowOf(feed).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.instagram.android", send.getPackage());
    }

    /**
     * The Instagram share chosen for an earlier post is on for the next one; the taken
     * picture reaches the finalize screen parcelled and the icon is lit.
     */
    @Test
    public void anInstagramShareChosenEarlierStaysOn() throws Exception {
        JsonObject me = Backend.register("regular");
        Backend.signIn(me);
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        instagram.applicationInfo = new ApplicationInfo();
        instagram.applicationInfo.packageName = instagram.packageName;
        shadowOf(app.getPackageManager()).installPackage(instagram);
        new ShareSettings(app).setInstagramShare(true);

        Activity finalize = openFinalize(app, new CaptureSelection(0));
        CaptureFixture.deviceAt(48.857, 2.295);
        RecyclerView shares = finalize.findViewById(R.id.ssv_social_share);
        Backend.pass(300);
        assertTrue("the Instagram icon is not lit", shares.findViewHolderForAdapterPosition(3).itemView.isActivated());
        assertTrue("the Instagram share was turned off", new ShareSettings(app).getInstagramShare());
    }

    private static void toolbars(View view, List<Toolbar> out) {
        if (view instanceof Toolbar && view.isShown()) {
            out.add((Toolbar) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                toolbars(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The row of the audience list that shows the text. */
    static View row(Activity activity, int text) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        String label = activity.getString(text);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof TextView && label.contentEquals(((TextView) child).getText())) {
                return child;
            }
        }
        throw new AssertionError("no row " + label + " in " + AppHost.texts(activity));
    }

    /** The "save to library" audience puts the picture in the device's pictures, posts nothing. */
    @Test
    public void savingToTheLibraryPutsThePictureInMediaStore() throws Exception {
        JsonObject me = Backend.register("drafter");
        Backend.signIn(me);
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        ShadowContentResolver media = shadowOf(app.getContentResolver());
        media.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), stored);

        Activity finalize = openFinalize(app, new CaptureSelection(3));
        CaptureFixture.deviceAt(48.857, 2.295);
        AppHost.screenshot(finalize, new File("target/save_to_library.png"));
        shadowOf(finalize).clickMenuItem(R.id.action_save);
        for (int i = 0; i < 20 && !finalize.isFinishing(); i++) {
            AppHost.settle(250);
        }

        assertEquals(finalize.getString(R.string.saved_to_library), ShadowToast.getTextOfLatestToast());
        assertTrue("the composer stayed open", finalize.isFinishing());
        assertEquals(1, media.getInsertStatements().size());
        ContentValues row = media.getInsertStatements().get(0).getContentValues();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media.getInsertStatements().get(0).getUri());
        assertEquals("Pictures/Frontback", row.getAsString(MediaStore.Images.ImageColumns.RELATIVE_PATH));
        Bitmap saved = BitmapFactory.decodeByteArray(stored.toByteArray(), 0, stored.size());
        assertTrue("no picture was written to MediaStore", saved != null && saved.getWidth() > 0);
        JsonArray posts = Backend.call("GET", "/users/" + me.get("id").getAsLong() + "/posts", me, null)
                .getAsJsonArray("posts");
        assertEquals("a picture saved to the library must not be posted", 0, posts.size());
    }

    /** After two uploads, each "picture uploaded" notification opens its own post. */
    @Test
    public void eachUploadNotificationOpensItsOwnPost() throws Exception {
        JsonObject me = Backend.register("twice");
        Backend.signIn(me);
        JsonArray posts = new JsonArray();
        for (String text : new String[] {"first", "second"}) {
            Activity finalize = openFinalize(app, new CaptureSelection(0));
            ((EditText) finalize.findViewById(R.id.et_caption)).setText(text);
            shadowOf(finalize).clickMenuItem(R.id.action_save);
            int before = posts.size();
            for (int i = 0; i < 40 && posts.size() == before; i++) {
                AppHost.settle(500);
                posts = Backend.call("GET", "/users/" + me.get("id").getAsLong() + "/posts", me, null)
                        .getAsJsonArray("posts");
            }
        }
        assertEquals(2, posts.size());

        List<Long> opened = new ArrayList<>();
        for (android.app.Notification shown : shadowOf((android.app.NotificationManager)
                app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            Intent[] intents = shadowOf(shown.contentIntent).getSavedIntents();
            opened.add(((com.lormetia.frontback.API.FeedParam) intents[intents.length - 1]
                    .getParcelableExtra("EXTRA_FEED_PARAMS")).getIdentifier());
        }
        Collections.sort(opened);
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < posts.size(); i++) {
            ids.add(posts.get(i).getAsJsonObject().get("id").getAsLong());
        }
        Collections.sort(ids);
        assertEquals(ids, opened);
    }

    /**
     * The places screen's search while the phone has lost the network shows an error; with the
     * network back, the next query typed searches again and lists its place.
     */
    @Test
    public void aPlaceSearchAfterAFailedOneListsItsPlace() throws Exception {
        Backend.signIn(Backend.register("traveller"));
        Activity finalize = openFinalize(app, new CaptureSelection(0));
        CaptureFixture.deviceAt(48.857, 2.295);
        finalize.findViewById(R.id.container_location).performClick();
        AppHost.settle(500);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        Activity places = AppHost.launch(shadowOf(finalize).getNextStartedActivityForResult().intent);
        CaptureFixture.deviceAt(48.857, 2.295);

        backend.server().shutdown(); // the phone loses the network
        assertEquals("a failed search lists places", Collections.emptyList(), CaptureFrontbackActivityTest.search(places, "Eiffel"));
        assertEquals(app.getString(R.string.oops_something_went_wrong), ShadowToast.getTextOfLatestToast());
        BackendServer back = Backend.start(); // and has it again
        try {
            assertTrue("the search after a failed one did not list the Louvre", CaptureFrontbackActivityTest.search(places, "Louvre").contains("Louvre Museum"));
        } finally {
            back.shutdown();
        }
    }
}
