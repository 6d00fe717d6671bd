/*
 * Each test registers users, creates a post and reactions through the Backend rule's server, then
 * opens a reactions screen. It gets there either from the home feed through AppHost.startApp and
 * follow, or directly with ReactionsFixture.feedIntent through AppHost.launchAs. Actions go
 * through real views: clicks, typed text, long presses and list rows, with Backend.pass giving the
 * app time between steps. Results are checked both on screen through AppHost.texts and on the
 * server through ReactionsFixture.serverTexts or reactions. The layout checks use the 411x731 dp
 * xxhdpi configuration, where one dp is three pixels.
 */
package com.lormetia.frontback.reactions;

import static com.lormetia.frontback.reactions.ReactionsFixture.feedIntent;
import static com.lormetia.frontback.reactions.ReactionsFixture.serverTexts;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.feed.views.ReactionButton;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A post's reactions (live, opened from the home feed's reaction button), sending a text
 * reaction, deleting one's own reaction and a photo reaction full screen, in ReactionsActivity
 * started from the Intent the feed builds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReactionJobsTest {
    @Rule
    public final Backend backend = new Backend();

    /** The post's reaction button in the home feed (its count, and the marker of reactions not yet seen)
     *  opens its reactions, which come from the server; one sent later arrives over the socket; once seen,
     *  the feed no longer marks the post. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h731dp-xxhdpi")
    public void reactionsOfAPostShowAndALiveOneArrives() throws Exception {
        JsonObject alice = Backend.register("alice");
        JsonObject bob = Backend.register("bob");
        long postId = Backend.post(alice, "Sunset at the pier").get("id").getAsLong();
        // Eleven reactions, "Nice 1" to "Nice 11", plus "Wonderful light" make twelve, the count
        // asserted on the button below.
        for (int i = 1; i <= 11; i++) {
            ReactionsFixture.react(bob, postId, "Nice " + i);
        }
        ReactionsFixture.react(bob, postId, "Wonderful light");
        // alice, the post's author, signs in only after bob reacted, so none of the twelve
        // reactions has been seen by her.
        Backend.signIn(alice);
        Activity home = AppHost.startApp();
        // A long settle, so the feed has loaded before the button is looked up.
        AppHost.settle(4000);

        ReactionButton button = ReactionsFixture.reactionButton(home);
        android.view.View marker = button.findViewById(com.lormetia.frontback.R.id.v_last_reaction);
        AppHost.screenshot(home, new File("target/reactions_feed.png"));
        float density = home.getResources().getDisplayMetrics().density;
        // A 48 dp touch target: at density 3 the button must be at least 144 px each way, and the
        // message reports its actual size.
        assertTrue(button.getWidth() + "x" + button.getHeight(),
                button.isShown() && button.getWidth() >= 48 * density && button.getHeight() >= 48 * density);
        assertTrue("the new-reactions marker is not shown",
                marker.isShown() && marker.getWidth() > 0 && marker.getBackground() != null);
        android.widget.TextView count = ReactionsFixture.textView(button, "12");
        // The first line of "12" must fit the text view's width, and the view must end inside the
        // button, so neither digit is clipped.
        assertTrue("the count 12 is cut", count != null && count.getLayout().getLineWidth(0) <= count.getWidth()
                && count.getRight() <= button.getWidth());
        button.performClick();
        Activity activity = AppHost.follow(home);
        Backend.pass(2000);
        // "Wonderful light", the latest reaction, must be among the rows loaded from the server.
        assertTrue(AppHost.texts(activity).toString(), AppHost.texts(activity).contains("Wonderful light"));
        // The time on another's reaction reads against its background (contrast 4.5:1 at least).
        android.view.View row = (android.view.View) ReactionsFixture.textView(
                activity.getWindow().getDecorView(), "Wonderful light").getParent();
        android.widget.TextView time = row.findViewById(com.lormetia.frontback.R.id.item_reaction_post_date_tv);
        // Reads the top-left pixel of the row's bitmap background as the colour behind the time
        // text; the cast fails the test if the background is not a BitmapDrawable.
        int background = ((android.graphics.drawable.BitmapDrawable) row.getBackground()).getBitmap().getPixel(0, 0);
        // calculateContrast returns a ratio from 1 to 21, and 4.5 is the WCAG AA minimum for
        // normal text.
        assertTrue(android.support.v4.graphics.ColorUtils.calculateContrast(time.getCurrentTextColor(), background) >= 4.5);

        // Posted on the server while the screen is open, with no reload by the test.
        ReactionsFixture.react(bob, postId, "Where is this?");
        Backend.pass(3000);
        assertTrue(AppHost.texts(activity).toString(), AppHost.texts(activity).contains("Where is this?"));
        AppHost.screenshot(activity, new File("target/reactions.png"));

        // Closing the reactions screen returns to the feed, which must then drop the post's unseen
        // marker.
        activity.finish();
        AppHost.settle(2000);
        AppHost.screenshot(home, new File("target/reactions_feed_seen.png"));
        assertTrue("the new-reactions marker still shows", !ReactionsFixture.reactionButton(home)
                .findViewById(com.lormetia.frontback.R.id.v_last_reaction).isShown());
    }

    /** The header of a post without a caption shows no "Read more" link. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h731dp-xxhdpi")
    public void aPostWithoutCaptionShowsNoReadMore() throws Exception {
        // An empty caption, the case under test.
        long postId = Backend.post(Backend.register("alice"), "").get("id").getAsLong();
        Activity activity = AppHost.launchAs(Backend.register("bob"), feedIntent(postId));
        Backend.pass(1000);

        AppHost.screenshot(activity, new File("target/reactions_no_caption.png"));
        String readMore = activity.getString(com.lormetia.frontback.R.string.read_more);
        // Compared against the resource string, so the check does not depend on its wording.
        assertTrue(AppHost.texts(activity).toString(), !AppHost.texts(activity).contains(readMore));
    }

    /** A typed text reaction is sent with the shown send button beside the text box; the server has it and it shows. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h731dp-xxhdpi")
    public void sendingATextReactionReachesTheServer() throws Exception {
        JsonObject alice = Backend.register("alice");
        JsonObject bob = Backend.register("bob");
        long postId = Backend.post(alice, "Morning run").get("id").getAsLong();
        Activity activity = AppHost.launchAs(bob, feedIntent(postId));

        android.widget.EditText field = activity.findViewById(com.lormetia.frontback.R.id.et_reaction);
        field.setText("Great pace!");
        Backend.pass(300);
        android.view.View send = activity.findViewById(com.lormetia.frontback.R.id.bt_send);
        AppHost.screenshot(activity, new File("target/reaction_send.png"));
        // Once the box holds text, the send button must be shown, laid out and enabled.
        assertTrue("the send button is not shown", send.isShown() && send.getWidth() > 0 && send.isEnabled());
        send.performClick();
        Backend.pass(3000);

        // The server, queried as alice, must list the text, and the screen must show it as well.
        assertTrue(serverTexts(alice, postId).toString(), serverTexts(alice, postId).contains("Great pace!"));
        assertTrue(AppHost.texts(activity).toString(), AppHost.texts(activity).contains("Great pace!"));
        // The text box is emptied after a send.
        org.junit.Assert.assertEquals("", field.getText().toString());
    }

    /** A text reaction with a mention: "@ti" offers tim_r alone (not alice or gunn_h, whatever else their data hold), in a row
     *  with a small avatar beside the name; the tapped suggestion is written in, and the reaction sent mentions him. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h731dp-xxhdpi")
    public void aPickedMentionIsWrittenInAndSent() throws Exception {
        JsonObject alice = Backend.register("alice");
        JsonObject tim = Backend.register("tim_r");
        long postId = Backend.post(alice, "Morning run").get("id").getAsLong();
        ReactionsFixture.react(Backend.register("gunn_h"), postId, "Nice");
        // gunn_h and tim_r react so both are users on the post. The prefix "ti" matches only
        // tim_r, and alice, the author, must not be offered either.
        ReactionsFixture.react(tim, postId, "Fast");
        Activity activity = AppHost.launchAs(Backend.register("bob"), feedIntent(postId));

        android.widget.AutoCompleteTextView field = activity.findViewById(com.lormetia.frontback.R.id.et_reaction);
        // The window has focus as on a device (setup() leaves it unfocused), so the dropdown can show.
        ((org.robolectric.shadows.ShadowViewRootImpl) org.robolectric.shadow.api.Shadow.extract(
                activity.getWindow().getDecorView().getViewRootImpl())).callWindowFocusChanged(true);
        field.requestFocus();
        // The field's text ends in "@ti", the mention being completed.
        field.getText().append("hi @ti");
        Backend.pass(1000);
        // The suggestion dropdown is the latest ListPopupWindow that Robolectric recorded for the
        // application.
        android.widget.ListView list = org.robolectric.Shadows.shadowOf(activity.getApplication())
                .getLatestListPopupWindow().getListView();
        // Exactly one row, which must be tim_r.
        org.junit.Assert.assertEquals(1, list.getChildCount());
        android.view.View row = list.getChildAt(0);
        android.view.View avatar = row.findViewById(com.lormetia.frontback.R.id.item_list_user_image);
        // The avatar must be laid out and narrower than a quarter of the row.
        assertTrue(avatar.isShown() && avatar.getWidth() > 0 && avatar.getWidth() < row.getWidth() / 4);
        // The row shows the mention as it will be written: "@tim_r" with a trailing space.
        org.junit.Assert.assertNotNull(ReactionsFixture.textView(row, "@tim_r "));
        list.performItemClick(row, 0, 0);
        Backend.pass(300);
        AppHost.screenshot(activity, new File("target/reaction-mention.png"));
        // The "@ti" is replaced by "@tim_r " while "hi " before it is kept, so "hi @ti" becomes
        // "hi @tim_r ".
        org.junit.Assert.assertEquals("hi @tim_r ", field.getText().toString());

        activity.findViewById(com.lormetia.frontback.R.id.bt_send).performClick();
        Backend.pass(3000);
        // The sent text must reach the server unchanged, trailing space included; this also
        // ensures the loop below meets the reaction.
        assertTrue(serverTexts(alice, postId).toString(), serverTexts(alice, postId).contains("hi @tim_r "));
        for (com.google.gson.JsonElement sent : ReactionsFixture.reactions(alice, postId).getAsJsonArray("reactions")) {
            if ("hi @tim_r ".equals(sent.getAsJsonObject().get("text").getAsString())) {
                // The reaction's first user mention must carry tim_r's id, so the mention is sent
                // as a user reference and not only as text.
                org.junit.Assert.assertEquals(tim.get("id").getAsLong(), sent.getAsJsonObject()
                        .getAsJsonArray("user_mentions").get(0).getAsJsonObject().get("id").getAsLong());
            }
        }
    }

    /** A long press on one's own reaction offers "delete", which removes it on the server. */
    @Test
    public void deletingOwnReactionRemovesItOnTheServer() throws Exception {
        JsonObject alice = Backend.register("alice");
        JsonObject bob = Backend.register("bob");
        long postId = Backend.post(alice, "Harbour").get("id").getAsLong();
        ReactionsFixture.react(bob, postId, "Nice boats");
        // One reaction by bob and one by alice, so a delete that removed both would show.
        ReactionsFixture.react(alice, postId, "Thanks");
        Activity activity = AppHost.launchAs(bob, feedIntent(postId));
        Backend.pass(1000);

        // A long press on the text of bob's reaction, bob being the user running the screen.
        ReactionsFixture.textView(activity.getWindow().getDecorView(), "Nice boats").performLongClick();
        Backend.pass(300);
        android.support.v7.app.AlertDialog menu =
                (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView items = menu.getListView();
        // The first menu entry must be the delete action.
        org.junit.Assert.assertEquals(activity.getString(com.lormetia.frontback.R.string.reaction_delete_action),
                String.valueOf(items.getAdapter().getItem(0)));
        // performItemClick needs a row view, so one is built from the adapter for position 0.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        Backend.pass(3000);

        // Only bob's reaction is gone from the server; alice's "Thanks" stays, and the screen
        // drops the deleted row.
        assertTrue(serverTexts(alice, postId).toString(), !serverTexts(alice, postId).contains("Nice boats"));
        assertTrue(serverTexts(alice, postId).contains("Thanks"));
        assertTrue(AppHost.texts(activity).toString(), !AppHost.texts(activity).contains("Nice boats"));
    }

    /** A tap on a photo reaction opens it full screen (FullScreenImagePagerActivity), with its author's avatar. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h731dp-xxhdpi")
    public void tappingAPhotoReactionOpensItFullScreen() throws Exception {
        JsonObject alice = Backend.register("alice");
        JsonObject bob = Backend.register("bob");
        long postId = Backend.post(alice, "Market").get("id").getAsLong();
        JsonObject reaction = new JsonObject();
        reaction.addProperty("text", "Look at this");
        reaction.addProperty("url", "http://127.0.0.1:8765/assets/reaction.jpg");
        JsonObject body = new JsonObject();
        body.add("reaction", reaction);
        // The photo reaction is made by posting a text and a url straight to the server's
        // reactions endpoint as bob.
        Backend.call("POST", "/posts/" + postId + "/reactions", bob, body);
        Activity activity = AppHost.launchAs(alice, feedIntent(postId));
        Backend.pass(1000);

        // findViewById returns the first matching view, here the image of the only reaction.
        activity.findViewById(com.lormetia.frontback.R.id.item_reaction_iv).performClick();
        Backend.pass(500);
        // The tap only records the started intent; the test reads it from the shadow and checks
        // its target class.
        android.content.Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        org.junit.Assert.assertEquals(com.lormetia.frontback.common.activities.FullScreenImagePagerActivity.class.getName(), next.getComponent().getClassName());

        // The pager is launched from that intent to check what it shows.
        Activity pager = AppHost.launch(next);
        Backend.pass(1000);
        AppHost.screenshot(pager, new File("target/reaction-photo.png"));
        assertTrue(AppHost.texts(pager).toString(), AppHost.texts(pager).contains("Look at this"));
        // Bob has no avatar: his avatar shows the placeholder, and a tap on it opens his profile.
        android.widget.ImageView avatar = pager.findViewById(com.lormetia.frontback.R.id.reaction_avatar_iv);
        // A drawable must be set even though bob has no avatar image.
        assertTrue(avatar.isShown() && avatar.getWidth() > 0 && avatar.getDrawable() != null);
        avatar.performClick();
        android.content.Intent profile = org.robolectric.Shadows.shadowOf(pager).getNextStartedActivity();
        org.junit.Assert.assertEquals(com.lormetia.frontback.feed.FeedActivity.class.getName(), profile.getComponent().getClassName());
    }
}
