package com.lormetia.frontback.services.postjob;

import android.content.Context;
import android.database.Cursor;

import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.notifications.cache.NotificationDatabaseHelper;
import com.f.a.c.c_2;

public class DatabaseCleaner {

    /**
     * post and post_job are left out of this list because clearAllTables keeps anonymous rows in
     * them. The repeated "tag" entry only runs a second DELETE on a table that is already empty.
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

    private final c_2 database;

    private final NotificationDatabaseHelper notifications;

    public DatabaseCleaner(Context context) {
        this.context = context;
        database = Injector.getCoreComponent().database();
        notifications = Injector.getCoreComponent().notificationDatabaseHelper();
    }

    public void clean() {
        // Only clean if the size is at least 10MB
        long size = context.getDatabasePath("frontback_db").length() / (1024 * 1024);
        if (size >= 10) {
            Long maxFeedPostUpdatedAt;

            try {
                // All deletes share one block. database.f().c() is in the finally block so it runs
                // even if a delete throws.
                database.f().a();
                // This call also deletes old feed_post rows. It returns the cutoff that has
                // already been reduced.
                maxFeedPostUpdatedAt = queryMaxFeedPostUpdatedAt();
                // An empty feed_post table gives 0, which skips posts, mentions and reasons. Users
                // are still pruned.
                if (maxFeedPostUpdatedAt > 0L) {
                    deleteStalePosts(maxFeedPostUpdatedAt);
                    deleteStaleMentions(maxFeedPostUpdatedAt);
                    deleteStalePostReasons(maxFeedPostUpdatedAt);
                }
                deleteStaleUsers();
                database.f().b();
            } finally {
                database.f().c();
            }

            f.a.a_2.a("END CLEAN", new Object[0]);
        }
    }

    private Long queryMaxFeedPostUpdatedAt() {
        Long maxFeedPostDate = 0L;

        Cursor cursor = null;
        try {
            cursor = database.b().a().a(com.f.a.c.c.d_2.e()
                    .a("SELECT MAX(feed_post_updated_at_local) AS maxUpdatedLocal FROM feed_post").a()).a().b();
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("maxUpdatedLocal");
                maxFeedPostDate = cursor.getLong(columnIndex);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // For example, a newest time of 1,000,000 gives a cutoff of 999,995. That same cutoff is
        // then used for posts, mentions and post reasons.
        if (maxFeedPostDate > 0) {
            // Now delete all feed posts that are more than 5 milliseconds older than the last one
            maxFeedPostDate -= 5L;
            f.a.a_2.a(database.d().a(com.f.a.c.c.a_2.d().a("feed_post")
                    .a("feed_post_updated_at_local < ?").a(maxFeedPostDate).a()).a().b().toString(), new Object[0]);
        }
        return maxFeedPostDate;
    }

    /**
     * Posts whose id belongs to an anonymous post job are kept, however old they are.
     */
    private void deleteStalePosts(Long maxFeedPostDate) {
        f.a.a_2.a(database.d().a(com.f.a.c.c.a_2.d().a("post")
                .a("post_updated_at_local < ? AND post__id NOT IN (SELECT post_job_post_id FROM post_job " +
                        "WHERE post_job_created_as_anonymous = ?)").a(maxFeedPostDate, true).a())
                .a().b().toString(), new Object[0]);
    }

    private void deleteStaleMentions(Long maxFeedPostDate) {
        f.a.a_2.a(database.d().a(com.f.a.c.c.a_2.d().a("mention")
                .a("mention_updated_at_local < ? AND mention_post_id NOT IN (SELECT post_job_post_id FROM " +
                        "post_job WHERE post_job_created_as_anonymous = ?)")
                .a(maxFeedPostDate, true).a())
                .a().b().toString(), new Object[0]);
    }

    private void deleteStalePostReasons(Long maxFeedPostDate) {
        f.a.a_2.a(database.d().a(com.f.a.c.c.a_2.d().a("post_reason")
                .a("post_reason_updated_at_local < ? AND post_reason_post_id NOT IN (SELECT post_job_post_id " +
                        "FROM post_job WHERE post_job_created_as_anonymous = ?)")
                .a(maxFeedPostDate, true).a())
                .a().b().toString(), new Object[0]);
    }

    /**
     * The cutoff is 30 days before the newest user, since 2,592,000,000 ms = 30 × 86,400,000. With
     * an empty table the maximum reads as 0, so the cutoff is negative.
     */
    private void deleteStaleUsers() {
        Cursor cursor = null;
        try {
            cursor = database.b().a().a(com.f.a.c.c.d_2.e()
                    .a("SELECT MAX(user_updated_at_local) AS maxUpdatedLocal FROM user").a()).a().b();
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("maxUpdatedLocal");
                long maxUserDate = cursor.getLong(columnIndex);
                // Now delete all users updated more than 30 days before the last one
                maxUserDate -= 2592000000L;
                f.a.a_2.a(database.d().a(com.f.a.c.c.a_2.d().a("user")
                        .a("user_updated_at_local < ?").a(maxUserDate).a()).a().b().toString(), new Object[0]);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Notifications are cleared first and outside the block below. Anonymous post jobs and their
     * posts are kept.
     */
    public void clearAllTables() {
        notifications.clear();

        try {
            database.f().a();

            for (int i = 0; i < tables.length; i++) {
                String table = tables[i];
                database.f().a(com.f.a.c.c.d_2.e().a("DELETE FROM " + table).a());
            }

            // Delete the posts that don't belong to anonymous post jobs
            database.f().a(com.f.a.c.c.d_2.e().a("DELETE FROM post WHERE post__id " +
                    "NOT IN (SELECT " +
                    "post_job_post_id FROM post_job " +
                    "WHERE post_job_created_as_anonymous = ?)").a(true).a());

            // Delete the post jobs that weren't created as anonymous
            database.f().a(com.f.a.c.c.d_2.e().a("DELETE FROM post_job WHERE post_job_created_as_anonymous != ?")
                    .a(true).a());

            database.f().b();
        } finally {
            database.f().c();
            database.f().a(com.f.a.c.a_2.a("feed_post"));
        }
    }
}
