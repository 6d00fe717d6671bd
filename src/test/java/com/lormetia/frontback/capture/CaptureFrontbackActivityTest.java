package com.lormetia.frontback.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.views.CameraDualViewImpl;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Jobs E1, E5 and E7 from the main feed: the camera button opens the dual capture screen with the
 * camera preview in place; "Pick from library" in the toolbox shown fills each half with a picture
 * of the library; Next opens the audience list, "Public" the finish screen, whose address lookup
 * finds nothing ("No location found") and whose location row then finds places near the device,
 * each with its number of posts and category; the captioned post at the tapped place is uploaded
 * and shows in a follower's home feed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class CaptureFrontbackActivityTest {
    @Rule
    public final Backend backend = new Backend();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    @Test
    public void twoLibraryPicturesFromTheMainFeedArePostedAtAPlaceToFollowers() throws Exception {
        JsonObject writer = Backend.register("writer");
        JsonObject reader = Backend.register("reader");
        // Someone else posted at the Eiffel Tower before, so its place row counts one post.
        JsonObject earlier = new JsonObject();
        earlier.addProperty("url", Backend.BASE + "/assets/pic.jpg");
        earlier.addProperty("foursquare_venue_id", "v-eiffel");
        JsonObject body = new JsonObject();
        body.add("post", earlier);
        Backend.call("POST", "/posts", Backend.register("visitor"), body);
        Backend.call("POST", "/users/" + writer.get("id").getAsLong() + "/follow", reader, null);
        Backend.signIn(writer);
        Activity feed = AppHost.startApp();

        feed.findViewById(R.id.fab_take_picture).performClick();
        Intent toCamera = shadowOf(feed).getNextStartedActivity();
        while (!CaptureFrontbackActivity.class.getName().equals(toCamera.getComponent().getClassName())) {
            toCamera = shadowOf(feed).getNextStartedActivity();
        }
        ActivityController<Activity> capture = CaptureFixture.open(toCamera);
        assertTrue("no camera preview was placed",
                ((CameraDualViewImpl) capture.get().findViewById(R.id.cv_camera_view)).getCameraPreview().isShown());

        // The lower toolbox button is the one shown on a fresh screen; once a half is filled the
        // upper one shows too and opens the toolbox for the other half.
        fromLibrary(capture, R.id.toolbox_button_for_bottom, Color.RED);
        fromLibrary(capture, R.id.toolbox_button_for_top, Color.GREEN);
        AppHost.screenshot(capture.get(), new File("target/capture_pictures.png"));

        assertTrue("Next is not shown", capture.get().findViewById(R.id.next_button).isShown());
        Activity finalize = CaptureFixture.finishScreen(capture.get());
        CaptureFixture.deviceAt(48.857, 2.295);
        // This host's Geocoder finds no address for the fix: the lookup ends, and the label is enabled again.
        assertEquals(app.getString(R.string.location_fetch_no_location_found_label), ShadowToast.getTextOfLatestToast());
        assertTrue("the location label stayed disabled", finalize.findViewById(R.id.tv_location).isEnabled());
        AppHost.screenshot(finalize, new File("target/capture_no_address.png"));
        finalize.findViewById(R.id.container_location).performClick();
        AppHost.settle(500);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(app.getString(R.string.image_capture_location_select_action),
                ((TextView) choices.getChildAt(0)).getText().toString());
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        Intent toPlaces = shadowOf(finalize).getNextStartedActivityForResult().intent;
        Activity places = AppHost.launch(toPlaces);
        CaptureFixture.deviceAt(48.857, 2.295);

        assertEquals("a search without a match lists places", Collections.emptyList(), search(places, "Atlantis"));
        assertTrue("the search did not list the Eiffel Tower", search(places, "Eiffel").contains("Eiffel Tower"));
        AppHost.screenshot(places, new File("target/capture_places.png"));
        assertEquals("1 frontback · Monument",
                ((TextView) placeRow(places, "Eiffel Tower").findViewById(R.id.tv_category)).getText().toString());
        placeRow(places, "Eiffel Tower").performClick();
        assertTrue("the places screen stayed open", places.isFinishing());
        shadowOf(finalize).receiveResult(toPlaces, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        assertEquals("Eiffel Tower", ((TextView) finalize.findViewById(R.id.tv_location)).getText().toString());

        ((EditText) finalize.findViewById(R.id.et_caption)).setText("both sides of the street");
        JsonArray posts = CaptureFixture.post(finalize, writer);
        assertEquals("the post did not reach the back end", 1, posts.size());
        JsonObject post = posts.get(0).getAsJsonObject();
        assertEquals("both sides of the street", post.get("caption").getAsString());
        assertEquals("Eiffel Tower", post.get("venue_name").getAsString());

        Backend.signIn(reader);
        Activity home = AppHost.startApp();
        AppHost.settle(3000);
        AppHost.screenshot(home, new File("target/capture_at_place.png"));
        assertEquals("both sides of the street", ((TextView) home.findViewById(R.id.caption)).getText().toString());
        assertTrue(AppHost.texts(home).toString(), AppHost.texts(home).contains("at Eiffel Tower in Paris"));
    }

    /** The toolbox button, then "Pick from library" in the toolbox shown and a picture of that colour. */
    private void fromLibrary(ActivityController<Activity> capture, int toolboxButton, int color) throws Exception {
        View button = capture.get().findViewById(toolboxButton);
        assertTrue("the toolbox button is not shown", button.isShown());
        button.performClick();
        Backend.pass(1000);
        RecyclerView options = capture.get().findViewById(R.id.recyclerview);
        TextView pickLabel = options.getChildAt(0).findViewById(R.id.label_options);
        assertEquals(app.getString(R.string.toolbox_pick_from_library_button_title), pickLabel.getText().toString());
        assertTrue("the toolbox is not shown", pickLabel.isShown());
        options.getChildAt(0).performClick();
        CaptureFixture.pickFromLibrary(capture, CaptureFixture.libraryPicture(app, color + ".jpg", color));
    }

    /** Types the text in the places screen's search field; the names of the place rows then shown. */
    private List<String> search(Activity places, String text) {
        Toolbar toolbar = places.findViewById(R.id.main_toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(text, false);
        AppHost.settle(3000);
        List<String> names = new ArrayList<>();
        RecyclerView list = places.findViewById(R.id.ptr_recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && name.isShown()) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private View placeRow(Activity places, String name) {
        RecyclerView list = places.findViewById(R.id.ptr_recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.tv_name);
            if (shown != null && name.contentEquals(shown.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }
}
