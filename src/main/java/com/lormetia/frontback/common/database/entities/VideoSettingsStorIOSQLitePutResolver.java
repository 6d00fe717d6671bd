package com.lormetia.frontback.common.database.entities;

import android.content.ContentValues;

import com.f.a.c.b.e.a_2;
import com.f.a.c.c.b_2;
import com.f.a.c.c.e_2;

public class VideoSettingsStorIOSQLitePutResolver extends a_2<VideoSettings> {
  @Override
  public b_2 mapToInsertQuery(VideoSettings videoSettings) {
    return b_2.c()
        .a("video_settings")
        .a();
  }

  @Override
  public e_2 mapToUpdateQuery(VideoSettings videoSettings) {
    // The clause's three placeholders bind, in order, to the position and the two flags.
    return e_2.d()
        .a("video_settings")
        .a("video_settings_preferred_sound_position = ? AND video_settings_top_sound_enabled = ? AND video_settings_bottom_sound_enabled = ?")
        .a(videoSettings.preferred_sound_position, videoSettings.top_sound_enabled, videoSettings.bottom_sound_enabled)
        .a();
  }

  @Override
  public ContentValues mapToContentValues(VideoSettings object) {
    // Capacity 5 matches the five columns put below.
    ContentValues contentValues = new ContentValues(5);

    contentValues.put("video_settings_preferred_sound_position", object.preferred_sound_position);
    contentValues.put("video_settings_post_id", object.post_id);
    // Booleans are stored as 1 or 0, which the get resolver's == 1 check reads back as the same
    // flag.
    contentValues.put("video_settings_top_sound_enabled", object.top_sound_enabled);
    contentValues.put("video_settings_post_group_id", object.post_group_id);
    contentValues.put("video_settings_bottom_sound_enabled", object.bottom_sound_enabled);

    return contentValues;
  }
}
