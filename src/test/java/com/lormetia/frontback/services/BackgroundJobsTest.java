package com.lormetia.frontback.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.Backend;
import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.FinalizeFrontbackActivityTest;
import com.lormetia.frontback.capture.target.CaptureSelection;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.notifications.NotificationsActivity;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;
import com.pushtorefresh.storio.sqlite.queries.RawQuery;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.time.Duration;

/**
 * The background upload jobs. A post made while the network is off stays as a pending upload
 * (the post job queue stops it before the S3 stage, and resumes it on a tap on the upload
 * row of the notifications list); it is sent when the network comes back
 * (the connectivity broadcast to the receiver MyApplication registers) or by the periodic
 * task that MyApplication schedules (GCM's UPLOAD_POST_JOB starting JobServices). The
 * daily task clears stale rows from a database that has grown to 10 MB, and only then.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundJobsTest {
    @Rule
    public final Backend backend = new Backend();
    private Application app;
    private ConnectivityManager connectivity;
    private NetworkInfo network;
    private JsonObject me;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        network = connectivity.getActiveNetworkInfo();
        me = Backend.register("offline");
        Backend.signIn(me);
    }

    /** Posts from the finalize screen with the network off; the upload fails and stays pending. */
    private void postOffline(String text) throws Exception {
        postOn(null, text);
    }

    /** Posts from the finalize screen on the given network; the upload is expected to be held back. */
    private void postOn(NetworkInfo current, String text) throws Exception {
        shadowOf(connectivity).setActiveNetworkInfo(current);
        Activity finalize = FinalizeFrontbackActivityTest.openFinalize(app, new CaptureSelection(0));
        ((EditText) finalize.findViewById(R.id.et_caption)).setText(text);
        shadowOf(finalize).clickMenuItem(R.id.action_save);
        String failed = app.getString(R.string.payload_upload_error_message);
        for (int i = 0; i < 40 && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppHost.settle(250);
        }
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        assertTrue("the composer stayed open", finalize.isFinishing());
        assertEquals("posted although the upload is blocked", 0, posts().size());
    }

    private JsonArray posts() throws Exception {
        return Backend.call("GET", "/users/" + me.get("id").getAsLong() + "/posts", me, null).getAsJsonArray("posts");
    }

    private JsonArray awaitPosts() throws Exception {
        JsonArray posts = posts();
        for (int i = 0; i < 40 && posts.size() == 0; i++) {
            AppHost.settle(500);
            posts = posts();
        }
        return posts;
    }

    @Test
    public void aPostMadeOfflineIsUploadedWhenTheNetworkComesBack() throws Exception {
        postOffline("sent later");

        shadowOf(connectivity).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        JsonArray posts = awaitPosts();
        assertEquals("the pending upload was not sent", 1, posts.size());
        assertEquals("sent later", posts.get(0).getAsJsonObject().get("caption").getAsString());
    }

    @Test
    public void theHourlyTaskUploadsAPendingPost() throws Exception {
        postOffline("sent by the task");
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // An hour later GCM starts the service with the task MyApplication scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        Intent task = startedTask("UPLOAD_POST_JOB");
        assertNotNull("the periodic upload task was not started", task);
        Robolectric.buildService(JobServices.class, task).create().startCommand(0, 1);

        JsonArray posts = awaitPosts();
        assertEquals("the pending upload was not sent", 1, posts.size());
        assertEquals("sent by the task", posts.get(0).getAsJsonObject().get("caption").getAsString());
    }

    @Test
    public void aStoppedUploadIsRetriedFromTheNotificationsList() throws Exception {
        postOffline("sent on retry");
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // As FeedActivity.onNotificationsClicked starts it; the pending upload heads the list.
        Activity list = AppHost.launch(new Intent(app, NotificationsActivity.class));
        Backend.pass(2000);
        assertTrue(AppHost.texts(list).toString(),
                AppHost.texts(list).contains(app.getString(R.string.banner_no_connection_label)));
        AppHost.screenshot(list, new File("target/pending_upload.png"));
        list.findViewById(R.id.iv_refresh).performClick();

        JsonArray posts = awaitPosts();
        assertEquals("the retried upload was not sent", 1, posts.size());
        assertEquals("sent on retry", posts.get(0).getAsJsonObject().get("caption").getAsString());
    }

    @Test
    public void theDailyTaskClearsStaleRowsFromAFullDatabase() throws Exception {
        // Ten megabytes of cached profiles: the clean-up only runs from that size on.
        StorIOSQLite database = seedCache(10 * 1024 * 1024);

        runDailyTask();

        assertEquals("the stale profile was kept", 1, count(database, "SELECT COUNT(*) FROM user"));
        assertEquals(1, count(database, "SELECT COUNT(*) FROM user WHERE user__id = 12"));
        assertEquals("the stale feed entry was kept", 1, count(database, "SELECT COUNT(*) FROM feed_post"));
        assertEquals(1, count(database, "SELECT COUNT(*) FROM feed_post WHERE feed_post_post_id = 2"));
    }

    /** A guest's post stays, however old, while its post job is kept; another old post goes. */
    @Test
    public void theDailyTaskKeepsThePostOfAGuestsPostJob() throws Exception {
        StorIOSQLite database = seedCache(10 * 1024 * 1024);
        long hourAgo = System.currentTimeMillis() - 3600000L;
        insert(database, "INSERT INTO post (post__id, post_group_id, post_updated_at_local) VALUES (?, ?, ?)", 5L, 0L, hourAgo);
        insert(database, "INSERT INTO post (post__id, post_group_id, post_updated_at_local) VALUES (?, ?, ?)", 6L, 0L, hourAgo);
        insert(database, "INSERT INTO post_job (post_job_post_id, post_job_created_as_anonymous) VALUES (?, ?)", 5L, true);

        runDailyTask();

        assertEquals("the guest's post was removed", 1, count(database, "SELECT COUNT(*) FROM post WHERE post__id = 5"));
        assertEquals("the stale post was kept", 0, count(database, "SELECT COUNT(*) FROM post WHERE post__id = 6"));
    }

    @Test
    public void theDailyTaskLeavesASmallDatabaseAlone() throws Exception {
        StorIOSQLite database = seedCache(1024);

        runDailyTask();

        assertEquals(2, count(database, "SELECT COUNT(*) FROM user"));
        assertEquals(2, count(database, "SELECT COUNT(*) FROM feed_post"));
    }

    /** Cached feed entries and profiles, one of each stale; the recent profile has a bio of the given size. */
    private static StorIOSQLite seedCache(int bioBytes) {
        StorIOSQLite database = Injector.getCoreComponent().storIOSQLite();
        long now = System.currentTimeMillis();
        insert(database, "INSERT INTO feed_post (feed_post_post_id, feed_post_feed_type, feed_post_feed_identifier,"
                + " feed_post_updated_at_local) VALUES (?, ?, ?, ?)", 1L, "HOME", "0", now - 60000L);
        insert(database, "INSERT INTO feed_post (feed_post_post_id, feed_post_feed_type, feed_post_feed_identifier,"
                + " feed_post_updated_at_local) VALUES (?, ?, ?, ?)", 2L, "HOME", "0", now);
        insert(database, "INSERT INTO user (user__id, user_username, user_updated_at_local) VALUES (?, ?, ?)",
                11L, "long_gone", now - 40L * 24 * 3600 * 1000);
        insert(database, "INSERT INTO user (user__id, user_username, user_bio, user_updated_at_local)"
                + " VALUES (?, ?, randomblob(?), ?)", 12L, "recent", bioBytes, now);
        return database;
    }

    /** A day later GCM starts the service with the task MyApplication scheduled; waits for the task. */
    private void runDailyTask() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));
        Intent task = startedTask("CLEAR_DATABASE_TAG");
        assertNotNull("the daily clean-up task was not started", task);
        JobServices service = Robolectric.buildService(JobServices.class, task).create().startCommand(0, 1).get();
        for (int i = 0; i < 40 && !shadowOf(service).isStoppedBySelf(); i++) {
            AppHost.settle(100);
        }
    }

    private static void insert(StorIOSQLite database, String sql, Object... args) {
        database.lowLevel().executeSQL(RawQuery.builder().query(sql).args(args).build());
    }

    private static int count(StorIOSQLite database, String sql) {
        try (Cursor cursor = database.get().cursor().withQuery(RawQuery.builder().query(sql).build())
                .prepare().executeAsBlocking()) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    @Test
    public void whileRoamingNothingIsUploadedUnlessTheUserAllowedIt() throws Exception {
        NetworkInfo roaming = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.callInstanceMethod(roaming, "setRoaming", ClassParameter.from(boolean.class, true));
        postOn(roaming, "not while roaming");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        JobServices service = Robolectric.buildService(JobServices.class, startedTask("UPLOAD_POST_JOB"))
                .create().startCommand(0, 1).get();
        for (int i = 0; i < 40 && !shadowOf(service).isStoppedBySelf(); i++) {
            AppHost.settle(100);
        }
        assertTrue("the hourly task did not end", shadowOf(service).isStoppedBySelf());
        assertEquals("uploaded while roaming", 0, posts().size());
    }

    /** The Intent with which GCM started JobServices for the task tag (the reactions task runs too). */
    private Intent startedTask(String tag) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (JobServices.class.getName().equals(intent.getComponent().getClassName())
                    && tag.equals(intent.getStringExtra("tag"))) {
                return intent;
            }
        }
        return null;
    }
}
