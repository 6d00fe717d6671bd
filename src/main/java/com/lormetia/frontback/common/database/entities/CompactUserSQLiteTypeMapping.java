/*
 * Bundles the put, get and delete resolvers for CompactUser so StorIO can store users in the
 * "user" table.
 */
package com.lormetia.frontback.common.database.entities;

import com.pushtorefresh.storio.sqlite.SQLiteTypeMapping;

public class CompactUserSQLiteTypeMapping extends SQLiteTypeMapping<CompactUser> {

    public CompactUserSQLiteTypeMapping() {
        super(
                new CompactUserStorIOSQLitePutResolver(),
                new CompactUserStorIOSQLiteGetResolver(),
                new CompactUserStorIOSQLiteDeleteResolver()
        );
    }
}
