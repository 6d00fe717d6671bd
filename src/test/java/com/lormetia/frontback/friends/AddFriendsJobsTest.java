/*
 * Runs the find-friends screen end to end in Robolectric: each test registers users on the Backend
 * rule's server, signs one in, opens the screen from the home feed's drawer through open(), then
 * taps rows found by their text and checks the texts shown, started intents or server state.
 * Contacts come from a RoboCursor set on the host's content resolver, social accounts are linked
 * on the server through link(), and static Facebook and Twitter test accounts are reset after each
 * test. Most steps are followed by AppHost.settle so background calls and UI updates land before
 * the next check.
 */
package com.lormetia.frontback.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.messages.Message;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.R;
import com.lormetia.frontback.model.nearby.NearbyUser;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The find-friends screen, opened from the home feed's drawer entry (which calls
 * AddFriendsActivity.start(context)): suggestions, contacts and the address book, Facebook,
 * Twitter, nearby devices, follow all and invite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// Tall enough to lay out the suggestions below the social sections.
@org.robolectric.annotation.Config(qualifiers = "w411dp-h1400dp")
public class AddFriendsJobsTest {
    /**
     * The rule gives each test its own back-end, on which the static Backend calls below register,
     * sign in and query users.
     */
    @Rule
    public final Backend backend = new Backend();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // These test accounts are static, so they are cleared here; otherwise a later test, such
        // as the cancelled Facebook sign-in, would find the previous one's account.
        LoginManager.setTestAccount(null, null, null);
        TwitterAuthClient.setTestAccount(0, null, null, null, null);
    }

    @Test
    public void suggestedPeopleAreListed() throws Exception {
        JsonObject ivan = Backend.register("ivan");
        Backend.register("judy");
        Backend.signIn(ivan);

        Activity activity = open();
        AppHost.screenshot(activity, new File("target/add_friends.png"));

        // The full list of texts is the failure message, so a failed check shows what the screen
        // held instead.
        assertTrue(AppHost.texts(activity).toString(), AppHost.texts(activity).contains("judy"));
        assertTrue(AppHost.texts(activity).toString(), AppHost.texts(activity).contains("Recommended"));
    }

    /**
     * A third user is found through a contact's e-mail in the address book; a
     * contact without an account is invited from its row.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h731dp-xxhdpi")
    public void contactsFindAThirdUserInTheAddressBook() throws Exception {
        JsonObject alice = Backend.register("alice");
        Backend.register("zed");
        Backend.signIn(alice);
        // Two contacts in one call: Caroline's e-mail belongs to the registered user zed, while
        // Carl's address has no account and becomes the invite row.
        addContact("Caroline Smith", "zed@example.com", "Carl Nobody", "carl@nowhere.example");

        Activity friends = open();
        // The person allows the contacts (the system's permission dialog) from the contacts row.
        AppHost.grant(Manifest.permission.READ_CONTACTS);
        // The permission is already granted, so tapping the row loads the contacts; afterwards the
        // row gives way to the "In your contacts" section.
        clickRow(friends, "Find friends from your contacts");
        AppHost.settle(2000);
        assertTrue(AppHost.texts(friends).toString(), AppHost.texts(friends).contains("In your contacts"));
        assertFalse(AppHost.texts(friends).toString(), AppHost.texts(friends).contains("Find friends from your contacts"));

        clickRow(friends, "Search friends by username");
        Activity addressBook = AppHost.follow(friends);
        // Passing false only types the query without submitting it, so the search must run from
        // the text change alone.
        find(addressBook, SearchView.class).setQuery("Car", false);
        AppHost.settle(4000);
        AppHost.screenshot(addressBook, new File("target/address_book.png"));

        assertTrue(AppHost.texts(addressBook).toString(), AppHost.texts(addressBook).contains("zed"));
        // findText returns the first TextView whose whole text is exactly "Invite", searching
        // depth first from the decor view.
        View invite = findText(addressBook.getWindow().getDecorView(), "Invite");
        // The button must be at least 48 dp tall; with the xxhdpi qualifier the density is 3, so
        // the threshold is 144 pixels.
        assertTrue(invite.isShown() && invite.getHeight() >= 48 * app.getResources().getDisplayMetrics().density);
        // The e-mail shown on the same row as the Invite button ties that button to Carl, the
        // contact without an account.
        assertEquals("carl@nowhere.example", ((TextView) ((View) invite.getParent()).findViewById(R.id.subTextView))
                .getText().toString());
        invite.performClick();
        AppHost.settle(500);
        // Tapping Invite opens an AlertDialog whose first list entry is the e-mail choice.
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Invite by e-mail", ((TextView) choices.getChildAt(0)).getText().toString());
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        // Robolectric records started intents instead of launching them; this reads the mail
        // intent that the choice started.
        Intent mail = Shadows.shadowOf(addressBook).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The address is passed as a one-element String array, which Arrays.toString renders in
        // brackets.
        assertEquals("[carl@nowhere.example]", Arrays.toString(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        assertEquals("alice invites you to Frontback: http://get.photoapp.example/",
                mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void followAllFollowsTheFriendsFoundButNotTheSuggestions() throws Exception {
        JsonObject alice = Backend.register("alice");
        JsonObject zed = Backend.register("zed");
        Backend.register("judy");
        Backend.signIn(alice);
        // Only zed is a contact; judy stays a plain suggestion, which the follow-all button must
        // leave alone.
        allowContacts("Caroline Smith", "zed@example.com");

        Activity friends = open();
        // Drawing a frame lays the sticky headers, which pin the button onto "Friends on Frontback".
        AppHost.screenshot(friends, new File("target/add_friends_follow_all.png"));
        // The second screenshot comes after the settle, once the headers have been laid out, and
        // overwrites the same file.
        AppHost.settle(300);
        AppHost.screenshot(friends, new File("target/add_friends_follow_all.png"));
        View followAll = friends.findViewById(R.id.follow_all);
        assertEquals(View.VISIBLE, followAll.getVisibility());
        followAll.performClick();
        AppHost.settle(3000);

        // Exactly one followed id, zed's, shows follow all took the friends found and skipped the
        // suggested judy.
        JsonArray following = Backend.call("GET", "/me/following", alice, null).getAsJsonArray("users");
        assertEquals(1, following.size());
        assertEquals(zed.get("id").getAsLong(), following.get(0).getAsLong());
    }

    @Test
    public void connectingFacebookFindsFacebookFriends() throws Exception {
        JsonObject alice = Backend.register("alice");
        JsonObject dave = Backend.register("dave");
        // dave's Facebook uid is stored on the server, so alice's friend lookup can match him.
        link(dave, "facebook", "20002");
        Backend.signIn(alice);
        // The account that the Facebook sign-in tapped below uses for alice; the cancelled test
        // sets none and gets the cancel toast instead.
        LoginManager.setTestAccount("10001", "fb-token-alice", "alice@example.com");

        Activity friends = open();
        clickRow(friends, "Connect Facebook");
        AppHost.settle(4000);
        AppHost.screenshot(friends, new File("target/add_friends_facebook.png"));

        assertTrue(AppHost.texts(friends).toString(), AppHost.texts(friends).contains("Facebook friend"));
        assertFalse(AppHost.texts(friends).toString(), AppHost.texts(friends).contains("Connect Facebook"));
    }

    @Test
    public void cancelledFacebookSignInKeepsTheConnectRow() throws Exception {
        JsonObject alice = Backend.register("alice");
        Backend.signIn(alice);

        // No Facebook test account is set in this test, and the screen shows the cancellation
        // message.
        Activity friends = open();
        clickRow(friends, "Connect Facebook");
        AppHost.settle(2000);

        assertEquals(friends.getString(R.string.facebook_authentication_canceled_message),
                ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.texts(friends).toString(), AppHost.texts(friends).contains("Connect Facebook"));
    }

    @Test
    public void connectingTwitterFindsTwitterFriends() throws Exception {
        JsonObject alice = Backend.register("alice");
        JsonObject erin = Backend.register("erin");
        link(erin, "twitter", "40004");
        Backend.signIn(alice);
        // Same pattern as Facebook: erin's Twitter link lives on the server and alice signs in
        // with this static test account.
        TwitterAuthClient.setTestAccount(30003L, "alice_tw", "tw-token-alice", "tw-secret", null);

        Activity friends = open();
        clickRow(friends, "Connect Twitter");
        AppHost.settle(4000);

        assertTrue(AppHost.texts(friends).toString(), AppHost.texts(friends).contains("Twitter friend"));
        assertFalse(AppHost.texts(friends).toString(), AppHost.texts(friends).contains("Connect Twitter"));
    }

    @Test
    public void nearbyDevicesShowThePersonNearby() throws Exception {
        JsonObject alice = Backend.register("alice");
        JsonObject eve = Backend.register("eve");
        Backend.signIn(alice);

        Activity friends = open();
        clickRow(friends, "Find people nearby");
        AppHost.settle(1000);
        // Eve's phone, next to Alice's, publishes her the way the app does.
        GoogleApiClient evesPhone = new GoogleApiClient.Builder(app).addApi(Nearby.MESSAGES_API).build();
        // Connecting and settling before publishing lets the client finish connecting first.
        evesPhone.connect();
        AppHost.settle(500);
        JsonObject name = new JsonObject();
        name.addProperty("name", "Eve Adams");
        JsonObject body = new JsonObject();
        body.add("user", name);
        // The PUT gives eve a display name, and eve is replaced by the user object the server
        // returns, so the published data matches the server.
        eve = Backend.call("PUT", "/me", eve, body).getAsJsonObject("user");
        NearbyUser nearbyEve = new NearbyUser(new Gson().fromJson(eve, CurrentUser.class));
        // The payload is the NearbyUser encoded as JSON by Gson, in UTF-8 bytes.
        Nearby.Messages.publish(evesPhone, new Message(
                new Gson().toJson(nearbyEve).getBytes(StandardCharsets.UTF_8), "NearbyUsers"));
        AppHost.settle(1000);
        AppHost.screenshot(friends, new File("target/add_friends_nearby.png"));
        assertTrue(AppHost.texts(friends).toString(), AppHost.texts(friends).contains("Nearby"));

        // Turned off again, the screen stops scanning and drops the people it found nearby.
        clickRow(friends, "Find people nearby");
        // No settle is needed here: clickRow already settles for a second after the tap.
        AppHost.screenshot(friends, new File("target/add_friends_nearby_off.png"));
        assertFalse(AppHost.texts(friends).toString(), AppHost.texts(friends).contains("Nearby"));
        assertFalse(AppHost.texts(friends).toString(),
                AppHost.texts(friends).contains(friends.getString(R.string.find_nearby_scanning)));
    }

    @Test
    public void inviteSharesTheProfileLink() throws Exception {
        JsonObject alice = Backend.register("alice");
        Backend.signIn(alice);

        Activity friends = open();
        clickRow(friends, "Invite friends");

        // The invite row starts a share intent directly, with no dialog; clickRow has already
        // settled, so it is recorded by now.
        Intent share = Shadows.shadowOf(friends).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Join me on Frontback! https://photoapp.example/alice",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Turned (rotated) while open, the screen lists the suggested people again. */
    @Test
    public void recreatedScreenListsTheSuggestions() throws Exception {
        JsonObject ivan = Backend.register("ivan");
        Backend.register("judy");
        Backend.signIn(ivan);

        // This test opens the screen through the same drawer tap as open(), but not through
        // open().
        Activity home = AppHost.startApp();
        AppHost.settle(2000);
        home.findViewById(R.id.menu_add_friends).performClick();
        // The screen is built with its own ActivityController from the intent the home screen
        // started, so the test can call recreate() on it.
        org.robolectric.android.controller.ActivityController<AddFriendsActivity> controller = Robolectric
                .buildActivity(AddFriendsActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup();
        AppHost.settle(2000);
        // recreate() destroys the activity and creates a new one with its saved state, as a
        // rotation would; controller.get() then returns the new instance.
        controller.recreate();
        AppHost.settle(2000);

        Activity friends = controller.get();
        assertTrue(AppHost.texts(friends).toString(), AppHost.texts(friends).contains("judy"));
    }

    /** Without the contacts permission, a search in the address book still lists the people found. */
    @Test
    public void addressBookSearchWithoutContactsFindsPeople() throws Exception {
        JsonObject alice = Backend.register("alice");
        Backend.register("zed");
        Backend.signIn(alice);

        Activity friends = open();
        clickRow(friends, "Search friends by username");
        Activity addressBook = AppHost.follow(friends);
        // No contacts permission is granted in this test, so the result must come from the
        // username search alone.
        find(addressBook, SearchView.class).setQuery("ze", false);
        AppHost.settle(4000);

        assertTrue(AppHost.texts(addressBook).toString(), AppHost.texts(addressBook).contains("zed"));
    }

    /** Starts the app signed in and opens the screen from the home feed's drawer entry. */
    private Activity open() throws ClassNotFoundException {
        Activity home = AppHost.startApp();
        AppHost.settle(2000);
        home.findViewById(R.id.menu_add_friends).performClick();
        // follow returns the activity that the drawer tap started on the home screen.
        return AppHost.follow(home);
    }

    /** Grants the contacts permission and puts one contact in the host's contacts provider. */
    private void allowContacts(String name, String email) {
        // The grant must come before the screen opens, since it runs as soon as the screen starts
        // in the follow-all test.
        AppHost.grant(Manifest.permission.READ_CONTACTS);
        addContact(name, email);
    }

    /** Puts contacts (each a name and an e-mail row, given as name, e-mail pairs) in the host's contacts provider. */
    private void addContact(String... namesAndEmails) {
        // The columns are those of ContactsContract.Data, so each row is one data item of a
        // contact: either its structured name or an e-mail.
        RoboCursor contacts = new RoboCursor();
        contacts.setColumnNames(Arrays.asList(ContactsContract.Data.CONTACT_ID, ContactsContract.Data.MIMETYPE,
                ContactsContract.Data.DATA1, ContactsContract.Data.DISPLAY_NAME));
        // Each name and e-mail pair fills two rows, so the array has exactly one row per argument,
        // and arguments must come in pairs.
        Object[][] rows = new Object[namesAndEmails.length][];
        for (int i = 0; i < namesAndEmails.length; i += 2) {
            String name = namesAndEmails[i];
            // Both rows of a pair share the contact id 7 + i: for four arguments, rows 0 and 1 get
            // id 7 and rows 2 and 3 get id 9.
            rows[i] = new Object[]{7L + i, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, name, name};
            rows[i + 1] = new Object[]{7L + i, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                    namesAndEmails[i + 1], name};
        }
        contacts.setResults(rows);
        // Queries on Data.CONTENT_URI get this cursor; a second call replaces it, so all contacts
        // of a test go in one call.
        Shadows.shadowOf(app.getContentResolver()).setCursor(ContactsContract.Data.CONTENT_URI, contacts);
    }

    /** Links a social account to a user on the server, as that user's own app does. */
    private static void link(JsonObject user, String provider, String uid) throws Exception {
        JsonObject account = new JsonObject();
        account.addProperty("provider", provider);
        account.addProperty("uid", uid);
        // The token is derived from the provider and uid; for example, facebook and 20002 give
        // "facebook-token-20002".
        account.addProperty("token", provider + "-token-" + uid);
        JsonObject body = new JsonObject();
        body.add("authentication", account);
        // The POST is made as the given user, so the account is linked to that user and not to the
        // signed-in one.
        Backend.call("POST", "/me/authentications", user, body);
    }

    /** Taps the row that shows the given text. */
    private static void clickRow(Activity activity, String text) {
        View row = findText(activity.getWindow().getDecorView(), text);
        if (row == null) {
            // The message lists the texts that were shown, to show what the screen held instead.
            throw new AssertionError("no row " + text + " in " + AppHost.texts(activity));
        }
        // The matched TextView is often not clickable itself, so the climb goes up the parents to
        // the first clickable view, the row, which takes the tap.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        AppHost.settle(1000);
    }

    /**
     * Depth-first search in child order for a TextView whose whole text equals the given text; it
     * returns the first match or null.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Like findText, but by class; it throws, naming the type, when the screen has no such view.
     */
    private static <T extends View> T find(Activity activity, Class<T> type) {
        T found = find(activity.getWindow().getDecorView(), type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found;
    }

    /**
     * isInstance also matches subclasses, and the view itself is checked before its children, so
     * the outermost match in depth-first order wins.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
