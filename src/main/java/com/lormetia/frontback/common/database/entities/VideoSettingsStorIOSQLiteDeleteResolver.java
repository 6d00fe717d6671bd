package com.lormetia.frontback.common.database.entities;

import com.f.a.c.b.a.a_2;

public class VideoSettingsStorIOSQLiteDeleteResolver  extends a_2<VideoSettings> {
  /**
   * Rows match on sound position and both sound flags, bound to the three placeholders in order.
   */
  @Override
  public com.f.a.c.c.a_2 mapToDeleteQuery(VideoSettings videoSettings) {
    return com.f.a.c.c.a_2.d()
        .a("video_settings")
        .a("video_settings_preferred_sound_position = ? AND video_settings_top_sound_enabled = ? AND video_settings_bottom_sound_enabled = ?")
        .a(videoSettings.preferred_sound_position, videoSettings.top_sound_enabled, videoSettings.bottom_sound_enabled)
        .a();
  }
}
