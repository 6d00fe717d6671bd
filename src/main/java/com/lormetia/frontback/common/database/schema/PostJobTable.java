/*
 * Defines the SQLite post_job table that tracks upload jobs, the upgrade steps that add columns
 * and rename stored states, and the StorIO queries that read or cancel jobs. The upgrade helpers
 * that add columns go through SQLiteColumns.addColumnIfMissing, so an ALTER is skipped when its
 * column is already there. Jobs move through the text states in post_job_state until COMPLETED.
 * pendingJobsQuery returns jobs not marked COMPLETED and with no cancel flag, and getCancelQuery
 * sets the flag that removes a job from that list.
 */
package com.lormetia.frontback.common.database.schema;

import android.database.sqlite.SQLiteDatabase;

import com.lormetia.frontback.common.database.utils.SQLiteColumns;
import com.pushtorefresh.storio.sqlite.queries.Query;
import com.pushtorefresh.storio.sqlite.queries.RawQuery;

public class PostJobTable {
  /**
   * Current full schema. The id is AUTOINCREMENT, so SQLite does not hand out the id of a deleted
   * job again.
   */
  public static String getCreateStatement() {
    return "CREATE TABLE post_job("
        + "post_job__id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
        + "post_job_file_name TEXT,"
        + "post_job_facebook INTEGER,"
        + "post_job_twitter INTEGER,"
        + "post_job_tumblr TEXT,"
        + "post_job_share_in_public_feed INTEGER,"
        + "post_job_state TEXT,"
        + "post_job_amazon_id TEXT,"
        + "post_job_number_of_try INTEGER,"
        + "post_job_created_at INTEGER,"
        + "post_job_progress INTEGER,"
        + "post_job_created_as_anonymous INTEGER,"
        + "post_job_hidden_user_mention TEXT,"
        + "post_job_post_id INTEGER,"
        + "post_job_post_group_id INTEGER,"
        + "post_job_error_message TEXT,"
        + "post_job_video_path TEXT,"
        + "post_job_top_video_path TEXT,"
        + "post_job_bottom_video_path TEXT,"
        + "post_job_top_video_filters TEXT,"
        + "post_job_top_video_adjustments TEXT,"
        + "post_job_top_video_has_sound INTEGER,"
        + "post_job_preferred_sound_position TEXT,"
        + "post_job_bottom_video_filters TEXT,"
        + "post_job_bottom_video_adjustments TEXT,"
        + "post_job_bottom_video_has_sound INTEGER,"
        + "post_job_video_treated INTEGER,"
        + "post_job_top_video_treated INTEGER,"
        + "post_job_bottom_video_treated INTEGER,"
        + "post_job_canceled INTEGER"
        + ");";
  }

  public static void addHiddenUserMention(SQLiteDatabase db) {
    SQLiteColumns.addColumnIfMissing(db, "post_job", "post_job_hidden_user_mention",
        "ALTER TABLE post_job ADD COLUMN post_job_hidden_user_mention TEXT;");
  }

  public static void addShareInPublicFeed(SQLiteDatabase db) {
    SQLiteColumns.addColumnIfMissing(db, "post_job", "post_job_share_in_public_feed",
        "ALTER TABLE post_job ADD COLUMN post_job_share_in_public_feed INTEGER;");
  }

  /**
   * Adds the single-video and the top and bottom video columns one at a time. Each call checks its
   * own column, so a run that added only some of them is completed rather than failing.
   */
  public static void addVideoColumns(SQLiteDatabase db) {
    SQLiteColumns.addColumnIfMissing(db, "post_job", "post_job_video_path",
        "ALTER TABLE post_job ADD COLUMN post_job_video_path TEXT;");
    SQLiteColumns.addColumnIfMissing(db, "post_job", "post_job_top_video_path",
        "ALTER TABLE post_job ADD COLUMN post_job_top_video_path TEXT;");
    SQLiteColumns.addColumnIfMissing(db, "post_job", "post_job_bottom_video_path",
        "ALTER TABLE post_job ADD COLUMN post_job_bottom_video_path TEXT;");
    SQLiteColumns.addColumnIfMissing(db, "post_job", "post_job_top_video_filters",
        "ALTER TABLE post_job ADD COLUMN post_job_top_video_filters TEXT;");
    SQLiteColumns.addColumnIfMissing(db, "post_job", "post_job_top_video_adjustments",
        "ALTER TABLE post_job ADD COLUMN post_job_top_video_adjustments TEXT;");
    SQLiteColumns.addColumnIfMissing(db, "post_job", "post_job_bottom_video_filters",
        "ALTER TABLE post_job ADD COLUMN post_job_bottom_video_filters TEXT;");
    SQLiteColumns.addColumnIfMissing(db, "post_job", "post_job_bottom_video_adjustments",
        "ALTER TABLE post_job ADD COLUMN post_job_bottom_video_adjustments TEXT;");
    SQLiteColumns.addColumnIfMissing(db, "post_job", "post_job_video_treated",
        "ALTER TABLE post_job ADD COLUMN post_job_video_treated INTEGER;");
    SQLiteColumns.addColumnIfMissing(db, "post_job", "post_job_top_video_treated",
        "ALTER TABLE post_job ADD COLUMN post_job_top_video_treated INTEGER;");
    SQLiteColumns.addColumnIfMissing(db, "post_job", "post_job_bottom_video_treated",
        "ALTER TABLE post_job ADD COLUMN post_job_bottom_video_treated INTEGER;");
  }

  public static void addVideoSoundColumns(SQLiteDatabase db) {
    SQLiteColumns.addColumnIfMissing(db, "post_job", "post_job_top_video_has_sound",
        "ALTER TABLE post_job ADD COLUMN post_job_top_video_has_sound INTEGER;");
    SQLiteColumns.addColumnIfMissing(db, "post_job", "post_job_bottom_video_has_sound",
        "ALTER TABLE post_job ADD COLUMN post_job_bottom_video_has_sound INTEGER;");
  }

  public static void addPreferredSoundPosition(SQLiteDatabase db) {
    SQLiteColumns.addColumnIfMissing(db, "post_job", "post_job_preferred_sound_position",
        "ALTER TABLE post_job ADD COLUMN post_job_preferred_sound_position TEXT;");
  }

  public static void addCanceledAndRenameStates(SQLiteDatabase db) {
    SQLiteColumns.addColumnIfMissing(db, "post_job", "post_job_canceled",
        "ALTER TABLE post_job ADD COLUMN post_job_canceled TEXT;");
    // The three renames run in this order, and no target state is the source of a later update, so
    // each row is renamed at most once. For example, a PENDING row becomes AMAZON_UPLOAD_PENDING
    // and stays there.
    db.execSQL("UPDATE post_job SET post_job_state = 'AMAZON_UPLOAD_PENDING' WHERE post_job_state = 'PENDING';");
    db.execSQL("UPDATE post_job SET post_job_state = 'POST_CREATION_PENDING' WHERE post_job_state = 'AMAZON_UPLOAD_COMPLETED';");
    db.execSQL("UPDATE post_job SET post_job_state = 'COMPLETED' WHERE post_job_state = 'POST_CREATION_COMPLETED';");
  }

  /**
   * Same column step as in addCanceledAndRenameStates, without the state renames.
   */
  public static void addCanceledColumn(SQLiteDatabase db) {
    SQLiteColumns.addColumnIfMissing(db, "post_job", "post_job_canceled",
        "ALTER TABLE post_job ADD COLUMN post_job_canceled TEXT;");
  }

  /**
   * Moves rows back into earlier pending states: PROCESSING_COMPLETED becomes
   * AMAZON_UPLOAD_PENDING and PROCESSING_FAILED becomes PROCESSING_VIDEO_PENDING, so both count as
   * not completed again.
   */
  public static void renameStates(SQLiteDatabase db) {
    db.execSQL("UPDATE post_job SET post_job_state = 'AMAZON_UPLOAD_PENDING' WHERE post_job_state = 'PROCESSING_COMPLETED';");
    db.execSQL("UPDATE post_job SET post_job_state = 'PROCESSING_VIDEO_PENDING' WHERE post_job_state = 'PROCESSING_FAILED';");
  }

  /**
   * Returns jobs whose state is anything but COMPLETED and whose canceled column is NULL, oldest
   * first by created_at. In SQL, != with a NULL state gives unknown, so rows with no state are not
   * returned.
   */
  public static final Query pendingJobsQuery = Query.builder()
      .table("post_job")
      .where("post_job_state != ? AND post_job_canceled IS NULL")
      .whereArgs(new String[] {"COMPLETED"})
      .orderBy("post_job_created_at ASC")
      .build();

  /**
   * Returns ids of unfinished jobs that have been tried at least once. A job with number_of_try 0
   * or NULL is left out.
   */
  public static RawQuery getRetryableIdsQuery() {
    return RawQuery.builder()
        .query("SELECT post_job__id "
            + "FROM post_job "
            + "WHERE post_job_state != ? "
            + "AND post_job_number_of_try > 0")
        .args((Object[]) new String[]{"COMPLETED"})
        .build();
  }

  /**
   * Writing 1 into post_job_canceled is enough to drop the job from pendingJobsQuery, since that
   * query keeps only NULL there. affectsTables notifies post_job observers.
   */
  public static RawQuery getCancelQuery(long identifier) {
    return RawQuery.builder()
        .query("UPDATE post_job "
                + "SET post_job_canceled = ? "
                + "WHERE post_job__id = ?")
        .args(new Number[]{1, identifier})
        .affectsTables(new String[]{"post_job"})
        .build();
  }
}
