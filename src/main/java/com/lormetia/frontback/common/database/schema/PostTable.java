/*
 * Defines the SQLite post table, keyed by post id together with group id, plus its index, the
 * upgrade steps that add columns or remove rows, and the StorIO queries that list, count, update
 * and delete posts. The min and max id queries use group id -1 to split global feed posts from
 * group posts. Some upgrade steps call ALTER TABLE directly while others use
 * SQLiteColumns.addColumnIfMissing, and the direct ones can only run on a table that lacks the
 * column.
 */
package com.lormetia.frontback.common.database.schema;

import android.database.sqlite.SQLiteDatabase;

import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.database.utils.SQLiteColumns;
import com.pushtorefresh.storio.sqlite.queries.DeleteQuery;
import com.pushtorefresh.storio.sqlite.queries.Query;
import com.pushtorefresh.storio.sqlite.queries.RawQuery;

public class PostTable {
  public static String getCreateStatement() {
    return "CREATE TABLE post("
        + "post__id INTEGER NOT NULL, "
        + "post_group_id INTEGER NOT NULL, "
        + "post_user_id INTEGER, "
        + "post_postal_code_string TEXT, "
        + "post_likes_count INTEGER, "
        + "post_reactions_count INTEGER, "
        + "post_caption TEXT,"
        + "post_address TEXT,"
        + "post_permalink TEXT,"
        + "post_url TEXT,"
        + "post_thumb_url TEXT,"
        + "post_reactions_thumb_url TEXT,"
        + "post_city TEXT,"
        + "post_country TEXT,"
        + "post_country_code TEXT,"
        + "post_username TEXT,"
        + "post_venue_name TEXT,"
        + "post_foursquare_venue_id TEXT,"
        + "post_original_avatar_url TEXT,"
        + "post_created_at INTEGER,"
        + "post_latitude REAL,"
        + "post_longitude REAL,"
        + "post_has_liked INTEGER,"
        + "post_is_private INTEGER,"
        + "post_staff_pick INTEGER,"
        + "post_world_feed INTEGER,"
        + "post_switched INTEGER,"
        + "post_order_id INTEGER, "
        + "post_last_seen INTEGER, "
        + "post_last_reactions INTEGER, "
        + "post_updated_at_local INTEGER, "
        + "post_combo_feed_main_reason TEXT,"
        + "post_combo_feed_main_reason_time INTEGER, "
        + "post_combo_feed_main_reason_user_id INTEGER, "
        + "post_nsfw INTEGER, "
        + "post_nsfw_viewed INTEGER, "
        + "post_followers_only INTEGER, "
        + "post_action_id INTEGER, "
        + "post_action_key TEXT, "
        + "post_action_text TEXT, "
        + "post_action_url TEXT, "
        + "post_linked_group_id INTEGER, "
        + "post_linked_group_post_id INTEGER, "
        + "post_linked_public_post_id INTEGER, "
        + "post_video_url TEXT,"
        + "post_top_video_url TEXT,"
        + "post_bottom_video_url TEXT,"
        + "PRIMARY KEY (post__id, post_group_id)" + ");";
  }

  /**
   * Indexes the same two columns as the primary key, in the same order.
   */
  public static String getIndexStatement() {
    return "CREATE INDEX post_post__id_index ON post"
        + "(post__id, post_group_id)";
  }

  public static void addMediumAvatarUrl(SQLiteDatabase sqLiteDatabase) {
    sqLiteDatabase.execSQL("ALTER TABLE post ADD COLUMN medium_avatar_url TEXT");
  }

  public static void deleteSeedPost(SQLiteDatabase sqLiteDatabase) {
    // Removes post id 1 from every group above 0. Rows in group 0 and in group -1 are kept.
    sqLiteDatabase.execSQL("DELETE FROM post "
        + "WHERE post__id = 1 "
        + "AND post_group_id > 0;");
  }

  public static void addPostalCodeString(SQLiteDatabase sqLiteDatabase) {
    // Direct ALTER: SQLite rejects ADD COLUMN for a column that already exists, so this step must
    // run only on tables that lack it.
    sqLiteDatabase.execSQL("ALTER TABLE post ADD COLUMN post_postal_code_string TEXT;");
  }

  public static void addActionColumns(SQLiteDatabase sqLiteDatabase) {
    // Each ALTER is its own statement, so a failure in a later one does not undo the earlier ones
    // unless an enclosing transaction is rolled back.
    sqLiteDatabase.execSQL("ALTER TABLE post ADD COLUMN post_action_id INTEGER;");
    sqLiteDatabase.execSQL("ALTER TABLE post ADD COLUMN post_action_key TEXT;");
    sqLiteDatabase.execSQL("ALTER TABLE post ADD COLUMN post_action_text TEXT;");
  }

  public static void addActionUrl(SQLiteDatabase sqLiteDatabase) {
    SQLiteColumns.addColumnIfMissing(sqLiteDatabase, "post", "post_action_url",
        "ALTER TABLE post ADD COLUMN post_action_url TEXT;");
  }

  public static void addComboFeedReasonUserId(SQLiteDatabase db) {
    SQLiteColumns.addColumnIfMissing(db, "post", "post_combo_feed_main_reason_user_id",
        "ALTER TABLE post ADD COLUMN post_combo_feed_main_reason_user_id INTEGER;");
  }

  public static void addLinkedColumns(SQLiteDatabase db) {
    SQLiteColumns.addColumnIfMissing(db, "post", "post_linked_group_id",
        "ALTER TABLE post ADD COLUMN post_linked_group_id INTEGER;");
    SQLiteColumns.addColumnIfMissing(db, "post", "post_linked_group_post_id",
        "ALTER TABLE post ADD COLUMN post_linked_group_post_id INTEGER;");
    SQLiteColumns.addColumnIfMissing(db, "post", "post_linked_public_post_id",
        "ALTER TABLE post ADD COLUMN post_linked_public_post_id INTEGER;");
  }

  public static void addVideoUrls(SQLiteDatabase db) {
    SQLiteColumns.addColumnIfMissing(db, "post", "post_video_url",
        "ALTER TABLE post ADD COLUMN post_video_url TEXT;");
    SQLiteColumns.addColumnIfMissing(db, "post", "post_top_video_url",
        "ALTER TABLE post ADD COLUMN post_top_video_url TEXT;");
    SQLiteColumns.addColumnIfMissing(db, "post", "post_bottom_video_url",
        "ALTER TABLE post ADD COLUMN post_bottom_video_url TEXT;");
  }

  /**
   * Returns every post, highest order id first.
   */
  public static final Query allPostsQuery = Query.builder()
      .table("post")
      .orderBy("post_order_id DESC")
      .build();

  /**
   * Updates one post by its full key. The empty affectsTables list means no table change is
   * reported, so post observers are not triggered by this write.
   */
  public static RawQuery updateLastSeen(Post post, Long lastSeen) {
    return RawQuery.builder()
        .query("UPDATE post "
            + "SET post_last_seen = ? "
            + "WHERE post__id = ? "
            + "AND post_group_id = ?")
        .args(new Long[]{lastSeen, post.getId(), post.getGroup_id()})
        .affectsTables(new String[]{})
        .build();
  }

  /**
   * Counts the posts of one group that have a last seen value. The group id is bound as text, so
   * group 42 is passed as "42".
   */
  public static RawQuery getCountByGroupQuery(long groupId) {
    return RawQuery.builder()
        .query("SELECT COUNT(post__id) "
            + "FROM post "
            + "WHERE post_group_id = ? "
            + "AND post_last_seen NOT NULL")
        .args((Object[]) new String[]{String.valueOf(groupId)})
        .observesTables("post")
        .build();
  }

  /**
   * inGlobalFeed picks the comparison against -1: true gives post_group_id = ? and keeps only
   * group -1, false gives <> ? and keeps every other group. With no matching rows, MIN returns one
   * row holding NULL.
   */
  public static RawQuery getMinPostIdQuery(boolean inGlobalFeed) {
    String string = inGlobalFeed ? " = ? " : " <> ? ";
    return RawQuery.builder()
        .query("SELECT MIN(post__id) "
            + "FROM post "
            + "WHERE post_group_id" + string)
        .args((Object[]) new String[]{String.valueOf(-1L)})
        .observesTables("post")
        .build();
  }

  /**
   * Works like getMinPostIdQuery but with MAX, using the same -1 split and returning the same NULL
   * when no row matches.
   */
  public static RawQuery getMaxPostIdQuery(boolean inGlobalFeed) {
    String string = inGlobalFeed ? " = ? " : " <> ? ";
    return RawQuery.builder()
        .query("SELECT MAX(post__id) "
            + "FROM post "
            + "WHERE post_group_id" + string)
        .args((Object[]) new String[]{String.valueOf(-1L)})
        .observesTables("post")
        .build();
  }

  /**
   * Deletes every post one user has in one group. For example, group 7 and user 3 remove all rows
   * that match both.
   */
  public static DeleteQuery deleteByGroupAndUserQuery(final Long groupId, final Long userId) {
    return DeleteQuery.builder()
        .table("post")
        .where("post_group_id= ? AND post_user_id = ?")
        .whereArgs(new Long[] {groupId, userId})
        .build();
  }
}
