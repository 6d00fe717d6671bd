/*
 * Registers the generated put, get and delete resolvers for FeedPost with StorIO as one type
 * mapping.
 */
package com.lormetia.frontback.common.database.entities;

import com.pushtorefresh.storio.sqlite.SQLiteTypeMapping;

public class FeedPostSQLiteTypeMapping extends SQLiteTypeMapping<FeedPost> {

    public FeedPostSQLiteTypeMapping() {
        super(new FeedPostStorIOSQLitePutResolver(), new FeedPostStorIOSQLiteGetResolver(), new FeedPostStorIOSQLiteDeleteResolver());
    }
}
