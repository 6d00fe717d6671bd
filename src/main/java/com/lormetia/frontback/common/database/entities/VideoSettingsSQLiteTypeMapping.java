package com.lormetia.frontback.common.database.entities;

import com.f.a.c.b_2;

/**
 * Type mapping between {@link VideoSettings} and the database.
 */
public class VideoSettingsSQLiteTypeMapping extends b_2<VideoSettings> {

  /**
   * Passes the put, get and delete resolvers to the superclass constructor, in that order.
   */
  public VideoSettingsSQLiteTypeMapping() {
    super(
        new VideoSettingsStorIOSQLitePutResolver(),
        new VideoSettingsStorIOSQLiteGetResolver(),
        new VideoSettingsStorIOSQLiteDeleteResolver()
    );
  }
}
