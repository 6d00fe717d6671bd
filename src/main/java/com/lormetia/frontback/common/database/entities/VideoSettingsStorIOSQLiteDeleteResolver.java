package com.lormetia.frontback.common.database.entities;

import com.pushtorefresh.storio.sqlite.operations.delete.DefaultDeleteResolver;

public class VideoSettingsStorIOSQLiteDeleteResolver  extends DefaultDeleteResolver<VideoSettings> {
  /**
   * Rows match on sound position and both sound flags, bound to the three placeholders in order.
   */
  @Override
  public com.pushtorefresh.storio.sqlite.queries.DeleteQuery mapToDeleteQuery(VideoSettings videoSettings) {
    return com.pushtorefresh.storio.sqlite.queries.DeleteQuery.builder()
        .table("video_settings")
        .where("video_settings_preferred_sound_position = ? AND video_settings_top_sound_enabled = ? AND video_settings_bottom_sound_enabled = ?")
        .whereArgs(videoSettings.preferred_sound_position, videoSettings.top_sound_enabled, videoSettings.bottom_sound_enabled)
        .build();
  }
}
