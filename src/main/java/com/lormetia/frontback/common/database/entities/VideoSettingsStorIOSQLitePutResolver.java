/*
 * Supplies StorIO's put operation for VideoSettings. Inserts name only the video_settings table,
 * updates match the row on post id and group id, and mapToContentValues gives the five columns
 * both use.
 */
package com.lormetia.frontback.common.database.entities;

import android.content.ContentValues;

import com.pushtorefresh.storio.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio.sqlite.queries.UpdateQuery;

public class VideoSettingsStorIOSQLitePutResolver extends DefaultPutResolver<VideoSettings> {
  @Override
  public InsertQuery mapToInsertQuery(VideoSettings videoSettings) {
    return InsertQuery.builder()
        .table("video_settings")
        .build();
  }

  @Override
  public UpdateQuery mapToUpdateQuery(VideoSettings videoSettings) {
    // The clause's two placeholders bind to the post id and group id, the table's key.
    return UpdateQuery.builder()
        .table("video_settings")
        .where("video_settings_post_id = ? AND video_settings_post_group_id = ?")
        .whereArgs(videoSettings.post_id, videoSettings.post_group_id)
        .build();
  }

  @Override
  public ContentValues mapToContentValues(VideoSettings object) {
    // The capacity of 5 equals the number of columns put below.
    ContentValues contentValues = new ContentValues(5);

    contentValues.put("video_settings_preferred_sound_position", object.preferred_sound_position);
    // The key columns are included so an insert writes the same key that the update and delete
    // clauses match.
    contentValues.put("video_settings_post_id", object.post_id);
    // Android binds a Boolean as the integer 1 or 0, which is what the get resolver compares
    // against 1.
    contentValues.put("video_settings_top_sound_enabled", object.top_sound_enabled);
    contentValues.put("video_settings_post_group_id", object.post_group_id);
    contentValues.put("video_settings_bottom_sound_enabled", object.bottom_sound_enabled);

    return contentValues;
  }
}
