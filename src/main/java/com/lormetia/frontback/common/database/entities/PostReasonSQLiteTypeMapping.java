package com.lormetia.frontback.common.database.entities;

import com.f.a.c.b_2;

/**
 * Binds PostReason to its put, get and delete resolvers for the post_reason table.
 */
public class PostReasonSQLiteTypeMapping extends b_2<PostReason> {
    public PostReasonSQLiteTypeMapping() {
        super(
                new PostReasonStorIOSQLitePutResolver(),
                new PostReasonStorIOSQLiteGetResolver(),
                new PostReasonStorIOSQLiteDeleteResolver()
        );
    }
}
