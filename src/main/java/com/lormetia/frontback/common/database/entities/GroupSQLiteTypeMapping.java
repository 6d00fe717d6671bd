/*
 * Bundles Group's StorIO SQLite put, get and delete resolvers into one type mapping, so StorIO can
 * store Group objects.
 */
package com.lormetia.frontback.common.database.entities;

import com.pushtorefresh.storio.sqlite.SQLiteTypeMapping;

public class GroupSQLiteTypeMapping extends SQLiteTypeMapping<Group> {
    public GroupSQLiteTypeMapping() {
        super(
                new GroupStorIOSQLitePutResolver(),
                new GroupStorIOSQLiteGetResolver(),
                new GroupStorIOSQLiteDeleteResolver()
        );
    }
}
