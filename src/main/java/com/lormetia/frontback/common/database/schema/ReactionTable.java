/*
 * Defines the SQLite reaction table, keyed by reaction id, post id and group id, with an index for
 * looking up a post's reactions, and the StorIO queries that read and update them.
 * reaction_send_status drives sending: getUnsentQuery returns rows with status 1, and markAsSent
 * moves the given reactions to status 2 so they drop out of that query. Reads select rowid next to
 * *, since SELECT * leaves it out.
 */
package com.lormetia.frontback.common.database.schema;

import android.database.sqlite.SQLiteDatabase;

import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.database.entities.Reaction;
import com.lormetia.frontback.common.database.utils.SQLiteColumns;
import com.pushtorefresh.storio.sqlite.queries.RawQuery;

import java.util.List;

public class ReactionTable {
  public static String getCreateStatement() {
    return "CREATE TABLE reaction("
        + "reaction__id INTEGER NOT NULL, "
        + "reaction_post_id INTEGER NOT NULL, "
        + "reaction_group_id INTEGER NOT NULL, "
        + "reaction_primary_text TEXT, "
        + "reaction_url TEXT, "
        + "reaction_small_thumb_url TEXT, "
        + "reaction_video_url TEXT, "
        + "reaction_username TEXT, "
        + "reaction_original_avatar_url TEXT, "
        + "reaction_user_id INTEGER, "
        + "reaction_created_at INTEGER, "
        + "reaction_is_private INTEGER, "
        + "reaction_destroyed INTEGER, "
        + "reaction_city TEXT,"
        + "reaction_country TEXT,"
        + "reaction_country_code TEXT,"
        + "reaction_latitude REAL,"
        + "reaction_longitude REAL,"
        + "reaction_next_after_id INTEGER, "
        + "reaction_next_before_id INTEGER, "
        + "reaction_send_status INTEGER, "
        + "reaction_client_uid TEXT, "
        + "PRIMARY KEY ("
        + "reaction__id, "
        + "reaction_post_id, "
        + "reaction_group_id"
        + ")"
        + ");";
  }

  /**
   * Serves lookups by post and group, such as getByPostQuery. The primary key begins with reaction
   * id, so it cannot serve those lookups.
   */
  public static String getIndexStatement() {
    return "CREATE INDEX reaction_reaction_post_id_index ON reaction"
        + "(reaction_post_id, reaction_group_id)";
  }

  public static void addNextBeforeId(SQLiteDatabase sqLiteDatabase) {
    SQLiteColumns.addColumnIfMissing(sqLiteDatabase, "reaction", "reaction_next_before_id",
        "ALTER TABLE reaction ADD COLUMN reaction_next_before_id INTEGER;");
  }

  public static void addClientUid(SQLiteDatabase sqLiteDatabase) {
    SQLiteColumns.addColumnIfMissing(sqLiteDatabase, "reaction", "reaction_client_uid",
        "ALTER TABLE reaction ADD COLUMN reaction_client_uid TEXT;");
  }

  /**
   * Returns the live reactions of one post, newest first. The third argument, 0, is matched
   * against reaction_destroyed, so destroyed rows and rows with NULL there are skipped. Changes to
   * post also re-run the query.
   */
  public static RawQuery getByPostQuery(Post post) {
    return RawQuery.builder()
        .query("SELECT *, reaction.rowid FROM reaction WHERE "
            + "reaction_post_id = ? "
            + "AND reaction_group_id = ? "
            + "AND reaction_destroyed = ? "
            + "ORDER BY reaction_created_at DESC")
        .observesTables("reaction", "post")
        .args(new Number[]{post.getId(), post.getGroup_id(), 0})
        .build();
  }

  /**
   * Arguments 0 and 1 bind destroyed and send_status, so only live reactions still at status 1 are
   * returned.
   */
  public static RawQuery getUnsentQuery() {
    return RawQuery.builder()
        .query("SELECT *, reaction.rowid FROM reaction WHERE "
            + "reaction_destroyed = ? "
            + "AND reaction_send_status = ? "
            + " ORDER BY reaction_created_at DESC")
        .observesTables("reaction", "post")
        .args(new Integer[] {0, 1})
        .build();
  }

  public static RawQuery markAsSent(List<Reaction> reactions) {
    // Joins the reaction ids with commas into the IN list. For example, ids 5, 8 and 13 give IN
    // (5,8,13). The ids are written into the SQL text rather than bound.
    StringBuilder stringBuilder = new StringBuilder();
    for (int i = 0; i < reactions.size(); i ++) {
      stringBuilder.append(reactions.get(i).getId());
      if (i < reactions.size() - 1)
        stringBuilder.append(",");
    }
    final String ids = stringBuilder.toString();
    String where = " IN (" + ids + ") ";

    return RawQuery.builder()
        .query("UPDATE reaction "
            + "SET reaction_send_status = 2 "
            + "WHERE reaction__id" + where)
        .affectsTables(new String[]{"reaction"})
        .build();
  }

  /**
   * Returns the lowest reaction id across all posts. An empty table yields a single NULL.
   */
  public static RawQuery getMinIdQuery() {
    return RawQuery.builder()
        .query("SELECT MIN(reaction__id) "
            + "FROM reaction")
        .observesTables("reaction")
        .build();
  }

  /**
   * Clears the next-before marker of one reaction, matched on its full three-part key.
   */
  public static RawQuery clearNextBeforeId(Long Id, Post post) {
    return RawQuery.builder()
        .query("UPDATE reaction "
            + "SET reaction_next_before_id = NULL "
            + "WHERE reaction__id = ? "
            + "AND reaction_post_id = ? "
            + "AND reaction_group_id = ?")
        .args(new Long[]{Id, post.getId(), post.getGroup_id()})
        .affectsTables(new String[]{"reaction"})
        .build();
  }
}
