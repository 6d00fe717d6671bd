/*
 * Defines the SQLite notification table, the upgrade steps that extend it, and the reactive StorIO
 * query that lists notifications of one internal type. Rows are keyed by notification id together
 * with internal type, so the same id can be stored once per internal type. The upgrade helpers
 * expect the table to exist. recreate drops the table and rebuilds it from getCreateStatement, so
 * that statement defines the current column set.
 */
package com.lormetia.frontback.common.database.schema;

import android.database.sqlite.SQLiteDatabase;

import com.lormetia.frontback.common.database.utils.SQLiteColumns;
import com.pushtorefresh.storio.sqlite.queries.RawQuery;

public class NotificationTable {
  public static String getCreateStatement() {
    return "CREATE TABLE notification("
        + "notification__id INTEGER NOT NULL, "
        + "notification_internal_type INTEGER NOT NULL, "
        + "notification_type TEXT, "
        + "notification_user_id INTEGER, "
        + "notification_original_avatar_url TEXT, "
        + "notification_small_avatar_url TEXT, "
        + "notification_post_id INTEGER, "
        + "notification_post_group_id INTEGER, "
        + "notification_reaction_id INTEGER, "
        + "notification_thumb_url TEXT, "
        + "notification_cover_photo_url TEXT, "
        + "notification_created_at TEXT, "
        + "notification_username TEXT, "
        + "notification_job_post_id INTEGER, "
        + "notification_next_after_id INTEGER, "
        + "PRIMARY KEY (notification__id, notification_internal_type)"
        + ");";
  }

  /**
   * Adds column notification_post_group_id to database and sets it to -1 on every row
   *
   * @param db database to modify
   */
  public static void addPostGroupId(SQLiteDatabase db) {
    SQLiteColumns.addColumnIfMissing(db, "notification", "notification_post_group_id",
        "ALTER TABLE notification ADD COLUMN notification_post_group_id INTEGER;");
    // Runs even when the column already existed, so any stored group ids are overwritten with -1
    // each time this step runs.
    db.execSQL("UPDATE notification SET notification_post_group_id = -1");
  }

  /**
   * Adds column notification_cover_photo_url to database
   *
   * @param db database to modify
   */
  public static void addCoverPhotoUrl(SQLiteDatabase db) {
    SQLiteColumns.addColumnIfMissing(db, "notification", "notification_cover_photo_url",
        "ALTER TABLE notification ADD COLUMN notification_cover_photo_url TEXT;");
  }

  public static void recreate(SQLiteDatabase db) {
    // Plain DROP TABLE without IF EXISTS, so the table must already exist, and every stored
    // notification is lost.
    db.execSQL("DROP TABLE notification");
    db.execSQL(getCreateStatement());
  }

  /**
   * Each correlated subquery picks at most one mention and at most one extra mention per
   * notification: the one with the lowest post id. This keeps mentions from multiplying the
   * notification rows. Only notification is observed, so edits to the joined tables alone do not
   * re-run the query. created_at is TEXT, so rows are ordered by string value.
   */
  public static RawQuery getByInternalType(int internalType) {
    return RawQuery.builder()
        .query("SELECT n.*, "
            + "user_is_following, "
            + "groups_name, "
            + "mention_mention_id, "
            + "mention_offset_start, "
            + "mention_offset_end, "
            + "mention_username, "
            + "extra_mention_mention_id, "
            + "extra_mention_offset_start, "
            + "extra_mention_offset_end, "
            + "extra_mention_name, "
            + "extra_mention_type "
            + "FROM notification as n "
            + "LEFT JOIN user as u ON notification_user_id = user__id "
            + "LEFT JOIN groups as g ON notification_post_group_id = groups__id "
            + "LEFT JOIN mention as m ON mention__id = "
            + "(  SELECT p1.mention__id "
            + "FROM mention as p1 "
            + " WHERE n.notification__id= p1.mention_notification_id "
            + " ORDER BY p1.mention_post_id "
            + "LIMIT 1 ) "
            + "LEFT JOIN extra_mention as m ON extra_mention__id = "
            + "(  SELECT p2.extra_mention__id "
            + "FROM extra_mention as p2 "
            + " WHERE n.notification__id= p2.extra_mention_notification_id "
            + " ORDER BY p2.extra_mention_post_id "
            + "LIMIT 1 ) "
            + "WHERE notification_internal_type = ? "
            + "ORDER BY notification_created_at DESC")
        .args(new Integer[] {internalType})
        .observesTables("notification")
        .build();
  }
}
