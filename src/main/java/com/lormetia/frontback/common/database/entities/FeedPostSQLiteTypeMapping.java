package com.lormetia.frontback.common.database.entities;

import com.f.a.c.b_2;

public class FeedPostSQLiteTypeMapping extends b_2<FeedPost> {

    /**
     * This mapping uses the generated put resolver, not FeedPostPutResolver.
     */
    public FeedPostSQLiteTypeMapping() {
        super(new FeedPostStorIOSQLitePutResolver(), new FeedPostStorIOSQLiteGetResolver(), new FeedPostStorIOSQLiteDeleteResolver());
    }
}
