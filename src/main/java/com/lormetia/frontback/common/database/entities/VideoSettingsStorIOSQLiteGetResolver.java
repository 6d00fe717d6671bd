/*
 * Rebuilds a VideoSettings from the current cursor row by looking columns up by name, so the
 * query's column order does not matter. Column names must match those written by the put resolver.
 */
package com.lormetia.frontback.common.database.entities;

import android.database.Cursor;

import com.pushtorefresh.storio.sqlite.operations.get.DefaultGetResolver;

public class VideoSettingsStorIOSQLiteGetResolver extends DefaultGetResolver<VideoSettings> {

  @Override
  public VideoSettings mapFromCursor(Cursor cursor) {
    VideoSettings object = new VideoSettings();
    object.preferred_sound_position=cursor.getString(cursor.getColumnIndex("video_settings_preferred_sound_position"));
    object.post_id=cursor.getLong(cursor.getColumnIndex("video_settings_post_id"));
    // The flag is true only when the stored integer is exactly 1; any other value, including 2,
    // reads as false.
    object.top_sound_enabled=cursor.getInt(cursor.getColumnIndex("video_settings_top_sound_enabled"))==1;
    object.post_group_id=cursor.getLong(cursor.getColumnIndex("video_settings_post_group_id"));
    object.bottom_sound_enabled = cursor.getInt(cursor.getColumnIndex("video_settings_bottom_sound_enabled")) == 1;


    return object;
  }
}
