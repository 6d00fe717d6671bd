/*
 * Trims the app's local SQLite data through StorIO and, on request, wipes it. clean() first checks
 * the size of the database file. If it is large enough, one transaction removes feed posts more
 * than 5 ms older than the newest one, then posts, mentions and post reasons older than that same
 * cutoff. Rows tied to an anonymous post job are kept, and users more than 30 days behind the
 * newest user are removed. clearAllTables() clears notifications, empties every listed table,
 * keeps only anonymous post jobs and their posts, and then signals a feed_post change to
 * observers. Both database dependencies come from the injector's core component at construction.
 */
package com.lormetia.frontback.services.postjob;

import android.content.Context;
import android.database.Cursor;

import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.notifications.cache.NotificationDatabaseHelper;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;

public class DatabaseCleaner {

    /**
     * Tables that clearAllTables empties outright, one DELETE each in array order. post and
     * post_job are not listed because they are filtered separately so that anonymous post jobs and
     * their posts remain.
     */
    private static final String[] tables = new String[]{
            "tag",
            "user",
            "feed_post",
            "groups",
            "tag",
            "mention",
            "notification",
            "post_reason",
            "reaction",
            "user_group",
    };
    private final Context context;

    private final StorIOSQLite database;

    private final NotificationDatabaseHelper notifications;

    /**
     * Resolves both database dependencies from the injector's core component, so that component
     * must be set up before a cleaner is built.
     */
    public DatabaseCleaner(Context context) {
        this.context = context;
        database = Injector.getCoreComponent().storIOSQLite();
        notifications = Injector.getCoreComponent().notificationDatabaseHelper();
    }

    public void clean() {
        // Only clean if the size is at least 10MB
        long size = context.getDatabasePath("frontback_db").length() / (1024 * 1024);
        // Integer division truncates the byte count to whole megabytes. 10,485,759 bytes gives 9
        // and skips cleaning, while 10,485,760 gives 10 and cleans. A missing database file has
        // length 0 and is skipped.
        if (size >= 10) {
            Long maxFeedPostUpdatedAt;

            try {
                // All deletes share one block. endTransaction is in the finally block so it runs
                // even if a delete throws.
                database.lowLevel().beginTransaction();
                // Besides reading the maximum, this call already deletes stale feed_post rows. It
                // returns the cutoff (maximum minus 5 ms), which the next three deletes reuse.
                maxFeedPostUpdatedAt = queryMaxFeedPostUpdatedAt();
                // A cutoff of 0 or less means there is no usable feed_post timestamp, so post,
                // mention and reason rows are left alone. Users are still trimmed because their
                // cutoff comes from the user table.
                if (maxFeedPostUpdatedAt > 0L) {
                    deleteStalePosts(maxFeedPostUpdatedAt);
                    deleteStaleMentions(maxFeedPostUpdatedAt);
                    deleteStalePostReasons(maxFeedPostUpdatedAt);
                }
                deleteStaleUsers();
                // Reached only if every delete returned normally. If any of them throws, the
                // transaction ends without this mark and the deletes are discarded.
                database.lowLevel().setTransactionSuccessful();
            } finally {
                database.lowLevel().endTransaction();
            }

            timber.log.Timber.v("END CLEAN");
        }
    }

    /**
     * Reads MAX(feed_post_updated_at_local), deletes feed posts older than that value minus 5 ms,
     * and returns the shifted value. For example, a maximum of 1000 gives a cutoff of 995: rows at
     * 994 are deleted and rows from 995 to 1000 stay. A maximum of 1 to 5 yields a cutoff of 0 or
     * less, which clean treats as no cutoff.
     */
    private Long queryMaxFeedPostUpdatedAt() {
        Long maxFeedPostDate = 0L;

        Cursor cursor = null;
        try {
            cursor = database.get().cursor().withQuery(com.pushtorefresh.storio.sqlite.queries.RawQuery.builder()
                    .query("SELECT MAX(feed_post_updated_at_local) AS maxUpdatedLocal FROM feed_post").build()).prepare().executeAsBlocking();
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("maxUpdatedLocal");
                maxFeedPostDate = cursor.getLong(columnIndex);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (maxFeedPostDate > 0) {
            // Now delete all feed posts that are more than 5 milliseconds older than the last one
            maxFeedPostDate -= 5L;
            timber.log.Timber.v(database.delete().byQuery(com.pushtorefresh.storio.sqlite.queries.DeleteQuery.builder().table("feed_post")
                    .where("feed_post_updated_at_local < ?").whereArgs(maxFeedPostDate).build()).prepare().executeAsBlocking().toString());
        }
        return maxFeedPostDate;
    }

    /**
     * Removes post rows updated before the feed cutoff, unless their id is listed in post_job with
     * created_as_anonymous = 1, so posts behind anonymous jobs survive.
     */
    private void deleteStalePosts(Long maxFeedPostDate) {
        timber.log.Timber.v(database.delete().byQuery(com.pushtorefresh.storio.sqlite.queries.DeleteQuery.builder().table("post")
                .where("post_updated_at_local < ? AND post__id NOT IN (SELECT post_job_post_id FROM post_job " +
                        "WHERE post_job_created_as_anonymous = ?)").whereArgs(maxFeedPostDate, 1).build())
                .prepare().executeAsBlocking().toString());
    }

    /**
     * Same rule as for posts, applied to mentions and matched by mention_post_id.
     */
    private void deleteStaleMentions(Long maxFeedPostDate) {
        timber.log.Timber.v(database.delete().byQuery(com.pushtorefresh.storio.sqlite.queries.DeleteQuery.builder().table("mention")
                .where("mention_updated_at_local < ? AND mention_post_id NOT IN (SELECT post_job_post_id FROM " +
                        "post_job WHERE post_job_created_as_anonymous = ?)")
                .whereArgs(maxFeedPostDate, 1).build())
                .prepare().executeAsBlocking().toString());
    }

    /**
     * Same rule again for post reasons, matched by post_reason_post_id.
     */
    private void deleteStalePostReasons(Long maxFeedPostDate) {
        timber.log.Timber.v(database.delete().byQuery(com.pushtorefresh.storio.sqlite.queries.DeleteQuery.builder().table("post_reason")
                .where("post_reason_updated_at_local < ? AND post_reason_post_id NOT IN (SELECT post_job_post_id " +
                        "FROM post_job WHERE post_job_created_as_anonymous = ?)")
                .whereArgs(maxFeedPostDate, 1).build())
                .prepare().executeAsBlocking().toString());
    }

    /**
     * Computes its own cutoff from the newest user. A maximum of 3,000,000,000 ms gives
     * 408,000,000, and users updated before that are deleted. Anonymous post jobs do not protect
     * users.
     */
    private void deleteStaleUsers() {
        Cursor cursor = null;
        try {
            cursor = database.get().cursor().withQuery(com.pushtorefresh.storio.sqlite.queries.RawQuery.builder()
                    .query("SELECT MAX(user_updated_at_local) AS maxUpdatedLocal FROM user").build()).prepare().executeAsBlocking();
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("maxUpdatedLocal");
                long maxUserDate = cursor.getLong(columnIndex);
                // Now delete all users updated more than 30 days before the last one
                maxUserDate -= 2592000000L;
                timber.log.Timber.v(database.delete().byQuery(com.pushtorefresh.storio.sqlite.queries.DeleteQuery.builder().table("user")
                        .where("user_updated_at_local < ?").whereArgs(maxUserDate).build()).prepare().executeAsBlocking().toString());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The notification helper is cleared before and outside the transaction, so a later failure of
     * the table wipe does not stop it from having run.
     */
    public void clearAllTables() {
        notifications.clearNotifications();

        try {
            database.lowLevel().beginTransaction();

            for (int i = 0; i < tables.length; i++) {
                String table = tables[i];
                database.lowLevel().executeSQL(com.pushtorefresh.storio.sqlite.queries.RawQuery.builder().query("DELETE FROM " + table).build());
            }

            // Delete the posts that don't belong to anonymous post jobs
            database.lowLevel().executeSQL(com.pushtorefresh.storio.sqlite.queries.RawQuery.builder().query("DELETE FROM post WHERE post__id " +
                    "NOT IN (SELECT " +
                    "post_job_post_id FROM post_job " +
                    "WHERE post_job_created_as_anonymous = ?)").args(true).build());

            // Delete the post jobs that weren't created as anonymous
            database.lowLevel().executeSQL(com.pushtorefresh.storio.sqlite.queries.RawQuery.builder().query("DELETE FROM post_job WHERE post_job_created_as_anonymous != ?")
                    .args(true).build());

            database.lowLevel().setTransactionSuccessful();
        } finally {
            database.lowLevel().endTransaction();
            // Placed in finally so that observers of feed_post are told to reload whether the wipe
            // committed or rolled back. Only that one table is announced.
            database.lowLevel().notifyAboutChanges(com.pushtorefresh.storio.sqlite.Changes.newInstance("feed_post"));
        }
    }
}
