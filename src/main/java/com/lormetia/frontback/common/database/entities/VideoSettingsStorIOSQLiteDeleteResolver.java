package com.lormetia.frontback.common.database.entities;

import com.pushtorefresh.storio.sqlite.operations.delete.DefaultDeleteResolver;

public class VideoSettingsStorIOSQLiteDeleteResolver  extends DefaultDeleteResolver<VideoSettings> {
  /**
   * The row matches on the post id and group id, the table's key, bound to the two placeholders in order.
   */
  @Override
  public com.pushtorefresh.storio.sqlite.queries.DeleteQuery mapToDeleteQuery(VideoSettings videoSettings) {
    return com.pushtorefresh.storio.sqlite.queries.DeleteQuery.builder()
        .table("video_settings")
        .where("video_settings_post_id = ? AND video_settings_post_group_id = ?")
        .whereArgs(videoSettings.post_id, videoSettings.post_group_id)
        .build();
  }
}
