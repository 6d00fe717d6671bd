/*
 * Bundles the put, get and delete resolvers for VideoSettings so StorIO can run all three
 * operations on that type once this mapping is registered.
 */
package com.lormetia.frontback.common.database.entities;

import com.pushtorefresh.storio.sqlite.SQLiteTypeMapping;

/**
 * Type mapping between {@link VideoSettings} and the database.
 */
public class VideoSettingsSQLiteTypeMapping extends SQLiteTypeMapping<VideoSettings> {

  public VideoSettingsSQLiteTypeMapping() {
    super(
        new VideoSettingsStorIOSQLitePutResolver(),
        new VideoSettingsStorIOSQLiteGetResolver(),
        new VideoSettingsStorIOSQLiteDeleteResolver()
    );
  }
}
