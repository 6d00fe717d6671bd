package com.lormetia.frontback.common.database.entities;

import com.pushtorefresh.storio.sqlite.SQLiteTypeMapping;

/**
 * Maps a Post object to and from a DB representation.
 */
public class PostSQLiteTypeMapping extends SQLiteTypeMapping<Post> {

    /**
     * Bundles the put, get and delete resolvers so StorIO can handle Post in every operation.
     */
    public PostSQLiteTypeMapping() {
        super(new PostStorIOSQLitePutResolver(),
                new PostStorIOSQLiteGetResolver(),
                new PostStorIOSQLiteDeleteResolver());

    }
}
