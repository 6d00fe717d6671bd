/*
 * Bundles the hashtag put, get and delete resolvers so StorIO can store, load and remove Hashtag
 * objects in the tag table.
 */
package com.lormetia.frontback.common.database.entities;

import com.pushtorefresh.storio.sqlite.SQLiteTypeMapping;

public class HashtagSQLiteTypeMapping extends SQLiteTypeMapping<Hashtag> {

    public HashtagSQLiteTypeMapping() {
        super(new HashtagStorIOSQLitePutResolver(),
                new HashtagStorIOSQLiteGetResolver(),
                new HashtagStorIOSQLiteDeleteResolver());
    }
}
