package com.lormetia.frontback.common.database.entities;

import android.support.annotation.NonNull;

import com.f.a.c.c.b_2;

public class FeedPostPutResolver extends FeedPostStorIOSQLitePutResolver {

    @NonNull
    @Override
    public b_2 mapToInsertQuery(@NonNull FeedPost object) {
        return super.mapToInsertQuery(object);
    }
}
