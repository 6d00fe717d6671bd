/*
 * Bundles the PostJob put, get and delete resolvers into one StorIO mapping, so StorIO uses all
 * three for this type.
 */
package com.lormetia.frontback.common.database.entities;

import com.pushtorefresh.storio.sqlite.SQLiteTypeMapping;

public class PostJobSQLiteTypeMapping extends SQLiteTypeMapping<PostJob> {
    public PostJobSQLiteTypeMapping() {
        super(
                new PostJobStorIOSQLitePutResolver(),
                new PostJobStorIOSQLiteGetResolver(),
                new PostJobStorIOSQLiteDeleteResolver()
        );
    }
}
