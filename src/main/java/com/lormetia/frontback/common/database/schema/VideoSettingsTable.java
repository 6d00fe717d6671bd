/*
 * Defines the video_settings table, which holds a preferred sound position and top and bottom
 * sound flags for one post, keyed by post id and group id.
 */
package com.lormetia.frontback.common.database.schema;

import android.database.sqlite.SQLiteDatabase;

public class VideoSettingsTable {
  public static String getCreateStatement() {
    return "CREATE TABLE video_settings("
        + "video_settings_post_id INTEGER,"
        + "video_settings_post_group_id INTEGER,"
        + "video_settings_preferred_sound_position TEXT, "
        + "video_settings_top_sound_enabled INTEGER, "
        + "video_settings_bottom_sound_enabled INTEGER, "
        + "PRIMARY KEY ("
        + "video_settings_post_id, "
        + "video_settings_post_group_id"
        + ")"
        + ");";
  }

  /**
   * Plain CREATE TABLE, so it fails if the table already exists.
   */
  public static void createTable(SQLiteDatabase db) {
    db.execSQL(getCreateStatement());
  }
}
