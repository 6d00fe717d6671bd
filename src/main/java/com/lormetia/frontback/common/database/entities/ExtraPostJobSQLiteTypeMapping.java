/*
 * Registers the put, get and delete resolvers for ExtraPostJob with StorIO as a single type
 * mapping.
 */
package com.lormetia.frontback.common.database.entities;

import com.pushtorefresh.storio.sqlite.SQLiteTypeMapping;

public class ExtraPostJobSQLiteTypeMapping extends SQLiteTypeMapping<ExtraPostJob> {

    public ExtraPostJobSQLiteTypeMapping() {
        super(new ExtraPostJobStorIOSQLitePutResolver(), new ExtraPostJobStorIOSQLiteGetResolver(), new ExtraPostJobStorIOSQLiteDeleteResolver());
    }
}
