package com.lormetia.frontback.common.database.entities;

import com.pushtorefresh.storio.sqlite.SQLiteTypeMapping;

/**
 * Maps a Reaction object to and from a DB representation.
 */
public class ReactionSQLiteTypeMapping extends SQLiteTypeMapping<Reaction> {

    /**
     * Bundles the put, get and delete resolvers so StorIO can store, load and remove Reaction
     * objects.
     */
    public ReactionSQLiteTypeMapping() {
        super(new ReactionStorIOSQLitePutResolver(),
                new ReactionStorIOSQLiteGetResolver(),
                new ReactionStorIOSQLiteDeleteResolver());

    }
}
