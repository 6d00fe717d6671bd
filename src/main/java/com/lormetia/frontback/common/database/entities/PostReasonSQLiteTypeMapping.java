/*
 * Bundles the PostReason put, get and delete resolvers into one StorIO mapping, so StorIO handles
 * the post_reason table for this type.
 */
package com.lormetia.frontback.common.database.entities;

import com.pushtorefresh.storio.sqlite.SQLiteTypeMapping;

public class PostReasonSQLiteTypeMapping extends SQLiteTypeMapping<PostReason> {
    public PostReasonSQLiteTypeMapping() {
        super(
                new PostReasonStorIOSQLitePutResolver(),
                new PostReasonStorIOSQLiteGetResolver(),
                new PostReasonStorIOSQLiteDeleteResolver()
        );
    }
}
