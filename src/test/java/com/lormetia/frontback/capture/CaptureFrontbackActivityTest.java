package com.lormetia.frontback.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.toolbox.ToolboxAdjustments;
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
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * From the main feed: the camera button opens the dual capture screen with the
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

        ActivityController<Activity> capture = CaptureFixture.captureFromFeed(feed);
        assertTrue("no camera preview was placed",
                ((CameraDualViewImpl) capture.get().findViewById(R.id.cv_camera_view)).getCameraPreview().isShown());
        assertTrue("the first capture showed no walkthrough", CaptureFixture.gotIt(capture.get()));
        cameraControls(capture.get());
        drawingTools(capture.get());

        // The lower toolbox button is the one shown on a fresh screen; once a half is filled the
        // upper one shows too and opens the toolbox for the other half.
        fromLibrary(capture, R.id.toolbox_button_for_bottom, Color.RED);
        // The toolbox opened by its button closes by the back key, and both buttons show again.
        AppHost.tap(capture.get(), capture.get().findViewById(R.id.toolbox_button_for_bottom));
        Backend.pass(1000);
        AppHost.screenshot(capture.get(), new File("target/capture_toolbox_open.png"));
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            capture.get().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
        Backend.pass(1000);
        assertFalse("the back key left the toolbox open", capture.get().findViewById(R.id.toolbox_view).isShown());
        assertFalse("the back key left the capture screen", capture.get().isFinishing());
        assertTrue("the toolbox button is not shown again", capture.get().findViewById(R.id.toolbox_button_for_bottom).isShown());
        // Opened again, the lower and the upper toolbox close when a finger drags its handle, the grip shown at the
        // screen's edge, back to the middle.
        for (int opener : new int[] {R.id.toolbox_button_for_bottom, R.id.toolbox_button_for_top}) {
            AppHost.tap(capture.get(), capture.get().findViewById(opener));
            Backend.pass(1000);
            View handle = capture.get().findViewById(R.id.dragging_toolbox_view);
            Rect grip = new Rect();
            assertTrue("the handle is not shown", handle.isShown() && handle.getGlobalVisibleRect(grip) && grip.height() >= handle.getHeight() / 2);
            Bitmap shot = BitmapFactory.decodeFile(AppHost.screenshot(capture.get(), new File("target/capture_toolbox_grip" + (opener == R.id.toolbox_button_for_top ? "_upper.png" : ".png"))).getPath());
            int toolbox = grip.top == 0 ? grip.bottom : grip.top - 1;
            assertNotEquals("the grip does not stand out from the toolbox", shot.getPixel(grip.width() / 4, toolbox), shot.getPixel(grip.width() / 4, grip.centerY()));
            drag(capture.get(), grip.width() / 4f, grip.exactCenterY(), grip.exactCenterY() + Math.signum(toolbox - grip.top) * shot.getHeight() / 2f);
            frames(capture.get(), 1000);
            assertFalse("the handle dragged to the middle left the toolbox open", capture.get().findViewById(R.id.toolbox_view).isShown());
            for (int button : new int[] {R.id.toolbox_button_for_bottom, R.id.toolbox_button_for_top}) {
                assertTrue("a toolbox button is not shown again", capture.get().findViewById(button).isShown());
            }
        }
        // The upper toolbox's first row lies clear of the grip: a tap on Pick from library's icon opens the picker.
        fromLibrary(capture, R.id.toolbox_button_for_top, Color.GREEN);
        assertTrue("the filled pictures showed no walkthrough", CaptureFixture.gotIt(capture.get()));
        assertFalse("the filled pictures showed their walkthrough twice", CaptureFixture.gotIt(capture.get()));
        AppHost.screenshot(capture.get(), new File("target/capture_pictures.png"));
        // The link button joins the two pictures into one and parts them again.
        ImageView link = capture.get().findViewById(R.id.linking_button);
        assertControl(link);
        int unlinked = shownColor(link);
        link.performClick();
        assertTrue("the pictures were not linked", link.isSelected());
        assertNotEquals("the link button kept its icon", unlinked, shownColor(link));
        link.performClick();
        assertFalse("the pictures stayed linked", link.isSelected());
        assertEquals(unlinked, shownColor(link));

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

        // Typed as a person types: after what the field already holds.
        ((EditText) finalize.findViewById(R.id.et_caption)).append("both sides of the street");
        JsonArray posts = CaptureFixture.post(finalize, writer);
        assertEquals("the post did not reach the back end", 1, posts.size());
        JsonObject post = posts.get(0).getAsJsonObject();
        assertFalse("the caption carries a #mirrormirror the person didn't write",
                post.get("caption").getAsString().contains("#mirrormirror"));
        assertEquals("both sides of the street", post.get("caption").getAsString());
        assertEquals("Eiffel Tower", post.get("venue_name").getAsString());

        Backend.signIn(reader);
        Activity home = AppHost.startApp();
        AppHost.settle(3000);
        AppHost.screenshot(home, new File("target/capture_at_place.png"));
        assertEquals("both sides of the street", ((TextView) home.findViewById(R.id.caption)).getText().toString());
        assertTrue(AppHost.texts(home).toString(), AppHost.texts(home).contains("at Eiffel Tower in Paris"));
    }

    /**
     * The toolbox: its button opens it on the options tab; the filters tab shows the
     * presets and the adjustments tab a row per adjustment (its icons about a seekbar).
     */
    @Test
    public void theToolboxOpensEachOfItsThreeTabs() throws Exception {
        Backend.signIn(Backend.register("editor"));
        ActivityController<Activity> capture = CaptureFixture.captureFromFeed(AppHost.startApp());
        CaptureFixture.gotIt(capture.get());
        assertControl(capture.get().findViewById(R.id.toolbox_button_for_bottom));
        capture.get().findViewById(R.id.toolbox_button_for_bottom).performClick();
        Backend.pass(1000);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) capture.get().findViewById(R.id.tabLayout)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());

        tabs.getChildAt(0).performClick();
        frames(capture.get(), 500);
        assertEquals(app.getString(R.string.toolbox_pick_from_library_button_title),
                ((TextView) shownPane(capture.get()).getChildAt(0).findViewById(R.id.label_options)).getText().toString());

        assertTrue("the filters tab is not shown", tabs.getChildAt(1).isShown());
        tabs.getChildAt(1).performClick();
        frames(capture.get(), 1000);
        RecyclerView presets = shownPane(capture.get());
        assertTrue("the filters tab shows no preset", presets.getChildCount() > 0);
        assertEquals("Normal", ((TextView) presets.getChildAt(0).findViewById(R.id.textView)).getText().toString());

        assertTrue("the adjustments tab is not shown", tabs.getChildAt(2).isShown());
        tabs.getChildAt(2).performClick();
        frames(capture.get(), 1000);
        AppHost.screenshot(capture.get(), new File("target/capture_adjustments.png"));
        View row = shownPane(capture.get()).getChildAt(0);
        assertTrue("the adjustments tab shows no seekbar", row.findViewById(R.id.seekbar_adjustment).isShown());
        for (int icon : new int[] {R.id.image_adjustment_lowest, R.id.image_adjustment_highest}) {
            assertTrue("an adjustment icon draws nothing", shownColor(row.findViewById(icon)) != 0);
        }
        // The Highlights and Shadows sliders, scrolled into the pane, take a finger: not the shutter's or the drawing toggle's.
        RecyclerView adjustments = shownPane(capture.get());
        for (ToolboxAdjustments.Adjustment adjustment : new ToolboxAdjustments.Adjustment[] {
                ToolboxAdjustments.Adjustment.HIGHLIGHTS, ToolboxAdjustments.Adjustment.SHADOWS}) {
            adjustments.scrollToPosition(adjustment.ordinal());
            frames(capture.get(), 100);
            SeekBar slider = adjustments.findViewHolderForAdapterPosition(adjustment.ordinal()).itemView
                    .findViewById(R.id.seekbar_adjustment);
            AppHost.tap(capture.get(), slider);
            assertTrue(adjustment + " did not take the finger", slider.getProgress() > 0);
        }
    }

    /**
     * The first capture screen shows its walkthrough (toolbox, swipe, flash/timer/lock and
     * full screen tips); "Got it" puts it away, close leaves the screen, and the next capture
     * screen shows it no more.
     */
    @Test
    public void theCaptureWalkthroughShowsOnceOnTheFirstCapture() throws Exception {
        Backend.signIn(Backend.register("newcomer"));
        Activity feed = AppHost.startApp();
        Activity capture = CaptureFixture.captureFromFeed(feed).get();
        AppHost.screenshot(capture, new File("target/capture_walkthrough.png"));
        List<String> tips = windowTexts();
        for (int tip : new int[] {R.string.walkthrough_capture_toolbox_text, R.string.walkthrough_swipe_toggle_camera,
            R.string.walkthrough_capture_lock_timer_flash_text, R.string.walkthrough_capture_fullscreen_text}) {
            assertTrue(tips.toString(), tips.contains(app.getString(tip)));
        }
        // The toolbox tip's white text lies on the dark overlay to its last letter, clear of the highlight circle.
        TextView tip = windowText(app.getString(R.string.walkthrough_capture_toolbox_text));
        int[] at = new int[2];
        tip.getLocationOnScreen(at);
        View window = capture.getWindow().getDecorView();
        Bitmap shown = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shown));
        int y = at[1] + tip.getHeight() / 2;
        assertEquals("the toolbox tip's last letter lies in the highlight circle",
                shown.getPixel(at[0] + tip.getWidth() / 2, y), shown.getPixel(at[0] + tip.getWidth() - 1, y));
        assertTrue("the walkthrough has no Got it", CaptureFixture.gotIt(capture));
        assertFalse("the walkthrough stayed", windowTexts().contains(app.getString(R.string.walkthrough_capture_toolbox_text)));
        capture.findViewById(R.id.close).performClick();
        assertTrue("close did not leave the capture screen", capture.isFinishing());

        Activity again = CaptureFixture.captureFromFeed(feed).get();
        assertTrue("the toolbox button is not shown", again.findViewById(R.id.toolbox_button_for_bottom).isShown());
        assertFalse("the walkthrough showed again", CaptureFixture.gotIt(again));
        assertFalse(windowTexts().contains(app.getString(R.string.walkthrough_capture_toolbox_text)));
    }

    /**
     * The capture screen's close with both halves filled: the confirmation offers Save; when the picture cannot
     * be written (the storage's Frontback folder is taken by a file), an error shows and the
     * screen stays, the app does not crash.
     */
    @Test
    public void aSaveToTheLibraryThatCannotBeWrittenShowsAnError() throws Exception {
        Backend.signIn(Backend.register("saver"));
        ActivityController<Activity> capture = CaptureFixture.captureFromFeed(AppHost.startApp());
        CaptureFixture.gotIt(capture.get());
        fromLibrary(capture, R.id.toolbox_button_for_bottom, Color.RED);
        fromLibrary(capture, R.id.toolbox_button_for_top, Color.GREEN);
        CaptureFixture.gotIt(capture.get());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Frontback").createNewFile());

        capture.get().onBackPressed();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.save), confirm.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AppHost.settle(3000);

        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("no error was shown", error != confirm && error.isShowing());
        assertEquals(app.getString(R.string.error_default_description),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        assertFalse("the failed save left the capture screen", capture.get().isFinishing());
    }

    /**
     * The two pictures outlive the capture screen being recreated (its state kept in memory,
     * as on a configuration change): both halves still hold a picture, not the camera.
     */
    @Test
    public void theTwoPicturesStayWhenTheCaptureScreenIsRecreated() throws Exception {
        Backend.signIn(Backend.register("keeper"));
        ActivityController<Activity> capture = CaptureFixture.captureFromFeed(AppHost.startApp());
        CaptureFixture.gotIt(capture.get());
        fromLibrary(capture, R.id.toolbox_button_for_bottom, Color.RED);
        fromLibrary(capture, R.id.toolbox_button_for_top, Color.GREEN);
        CaptureFixture.gotIt(capture.get());
        assertTrue(((CameraDualViewImpl) capture.get().findViewById(R.id.cv_camera_view)).hasAllCaptures());

        capture.recreate();
        AppHost.settle(1000);
        assertTrue("the recreated screen lost the pictures",
                ((CameraDualViewImpl) capture.get().findViewById(R.id.cv_camera_view)).hasAllCaptures());
    }

    /** The screen shown for that time, frame by frame: the pager scrolls to a tab as it is drawn. */
    private static void frames(Activity activity, int millis) {
        View window = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < millis / 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            window.draw(canvas);
        }
    }

    /** The pane of the toolbox that the pager shows. */
    private static RecyclerView shownPane(Activity capture) {
        ViewPager pager = capture.findViewById(R.id.toolbox_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                return page.findViewById(R.id.recyclerview);
            }
        }
        throw new AssertionError("the toolbox shows no pane");
    }

    /** The texts shown in every window on the screen, the walkthrough's tip pop-ups among them. */
    private static List<String> windowTexts() throws Exception {
        Object windows = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        List<String> texts = new ArrayList<>();
        for (String name : (String[]) windows.getClass().getMethod("getViewRootNames").invoke(windows)) {
            collectTexts((View) windows.getClass().getMethod("getRootView", String.class).invoke(windows, name), texts);
        }
        return texts;
    }

    /** The shown view of that text in any window on the screen. */
    private static TextView windowText(String text) throws Exception {
        Object windows = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        for (String name : (String[]) windows.getClass().getMethod("getViewRootNames").invoke(windows)) {
            ArrayList<View> found = new ArrayList<>();
            ((View) windows.getClass().getMethod("getRootView", String.class).invoke(windows, name))
                    .findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty() && found.get(0).isShown()) {
                return (TextView) found.get(0);
            }
        }
        throw new AssertionError("no window shows " + text);
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * The fresh capture screen's controls: close, toolbox, full screen, flash, lock, link and the
     * drawing toggle each show their placeholder at a finger's size, the drawing toggle lies clear
     * of the link button; full screen spreads the camera over the screen and back, flash and lock
     * switch on (their icon changes) and off again.
     */
    private void cameraControls(Activity capture) throws Exception {
        int[] ids = {R.id.close, R.id.toolbox_button_for_bottom, R.id.fullscreen_button, R.id.button_flash,
            R.id.button_lock, R.id.linking_button, R.id.iv_drawing};
        for (int id : ids) {
            assertControl(capture.findViewById(id));
        }
        assertFalse("the drawing toggle lies over the link button",
                windowRect(capture.findViewById(R.id.iv_drawing)).intersect(windowRect(capture.findViewById(R.id.linking_button))));
        AppHost.screenshot(capture, new File("target/capture_camera.png"));

        View camera = ((CameraDualViewImpl) capture.findViewById(R.id.cv_camera_view)).getCameraPreview();
        int half = camera.getHeight();
        View fullScreen = capture.findViewById(R.id.fullscreen_button);
        int expand = shownColor(fullScreen);
        fullScreen.performClick();
        AppHost.settle(500);
        assertEquals("the camera does not fill the screen", capture.getWindow().getDecorView().getHeight(), camera.getHeight());
        assertNotEquals("the full screen button kept its icon", expand, shownColor(fullScreen));
        fullScreen.performClick();
        AppHost.settle(500);
        assertEquals(half, camera.getHeight());

        for (int id : new int[] {R.id.button_flash, R.id.button_lock}) {
            View button = capture.findViewById(id);
            int off = shownColor(button);
            button.performClick();
            assertTrue(button.isSelected());
            assertNotEquals("the icon did not change", off, shownColor(button));
            button.performClick();
            assertFalse(button.isSelected());
            assertEquals(off, shownColor(button));
        }
    }

    /**
     * The drawing toggle brings in the colours, back and clear; two strokes drawn on the screen
     * show, back takes the last one away, clear the rest, and the toggle puts the tools away.
     */
    private void drawingTools(Activity capture) {
        View toggle = capture.findViewById(R.id.iv_drawing);
        int edit = shownColor(toggle);
        toggle.performClick();
        Backend.pass(1000);
        assertNotEquals("the drawing toggle kept its icon", edit, shownColor(toggle));
        View back = capture.findViewById(R.id.iv_back);
        View clear = capture.findViewById(R.id.iv_clear);
        assertControl(back);
        assertControl(clear);
        assertTrue("back did not come in", windowRect(back).left >= 0);

        View drawing = capture.findViewById(R.id.dv_drawing);
        stroke(capture, 300, 300);
        int one = drawnPixels(drawing);
        stroke(capture, 300, 900);
        int two = drawnPixels(drawing);
        assertTrue("the strokes do not show", one > 0 && two > one);
        back.performClick();
        assertEquals("back did not take the last stroke away", one, drawnPixels(drawing));
        stroke(capture, 300, 900);
        clear.performClick();
        assertEquals("clear left strokes", 0, drawnPixels(drawing));
        toggle.performClick();
        Backend.pass(1000);
        assertEquals(edit, shownColor(toggle));
        assertTrue("back stayed on the screen", windowRect(back).right <= 0);
    }

    /** A finger drawn across the screen from the point, 400 px to the right. */
    private static void stroke(Activity activity, float x, float y) {
        long down = android.os.SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 8; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x + i * 50, y, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x + 400, y, 0));
        AppHost.settle(100);
    }

    /** A finger put on the point and moved in steps, a frame apart, to the height, held there, then lifted. */
    private static void drag(Activity activity, float x, float y, float toY) {
        long down = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 31; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 31 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            activity.dispatchTouchEvent(MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, x, y + (toY - y) * Math.min(i, 20) / 20, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** A control a person sees and can tap: shown, at least 48dp each way, drawn with its placeholder. */
    static void assertControl(View view) {
        String name = view.getResources().getResourceEntryName(view.getId());
        int finger = Math.round(48 * view.getResources().getDisplayMetrics().density);
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " is smaller than a finger", view.getWidth() >= finger && view.getHeight() >= finger);
        assertTrue(name + " draws nothing", ((ImageView) view).getDrawable() != null && shownColor(view) != 0);
    }

    /** The colour the view draws at its centre. */
    static int shownColor(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    private static int drawnPixels(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y += 4) {
            for (int x = 0; x < bitmap.getWidth(); x += 4) {
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                    count++;
                }
            }
        }
        return count;
    }

    private static Rect windowRect(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The toolbox button, then a tap on "Pick from library"'s icon in the toolbox shown and a picture of that colour. */
    private void fromLibrary(ActivityController<Activity> capture, int toolboxButton, int color) throws Exception {
        View button = capture.get().findViewById(toolboxButton);
        assertTrue("the toolbox button is not shown", button.isShown());
        button.performClick();
        Backend.pass(1000);
        RecyclerView options = capture.get().findViewById(R.id.recyclerview);
        TextView pickLabel = options.getChildAt(0).findViewById(R.id.label_options);
        assertEquals(app.getString(R.string.toolbox_pick_from_library_button_title), pickLabel.getText().toString());
        assertTrue("the toolbox is not shown", pickLabel.isShown());
        AppHost.tap(capture.get(), options.getChildAt(0).findViewById(R.id.image_options));
        assertTrue("the tap on the icon opened no picker", shadowOf(capture.get()).peekNextStartedActivityForResult() != null);
        CaptureFixture.pickFromLibrary(capture, CaptureFixture.libraryPicture(app, color + ".jpg", color));
    }

    /** Types the text in the places screen's search field; the names of the place rows then shown. */
    static List<String> search(Activity places, String text) {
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
