package com.lormetia.frontback.common.database.entities;

import com.f.a.c.b_2;

/**
 * Binds PostJob to its put, get and delete resolvers for the post_job table.
 */
public class PostJobSQLiteTypeMapping extends b_2<PostJob> {
    public PostJobSQLiteTypeMapping() {
        super(
                new PostJobStorIOSQLitePutResolver(),
                new PostJobStorIOSQLiteGetResolver(),
                new PostJobStorIOSQLiteDeleteResolver()
        );
    }
}
