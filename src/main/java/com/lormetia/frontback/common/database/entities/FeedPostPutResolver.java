/*
 * Extends the generated feed post put resolver and overrides only the insert query, which it
 * delegates unchanged to the parent.
 */
package com.lormetia.frontback.common.database.entities;

import android.support.annotation.NonNull;

import com.pushtorefresh.storio.sqlite.queries.InsertQuery;

public class FeedPostPutResolver extends FeedPostStorIOSQLitePutResolver {

    @NonNull
    @Override
    public InsertQuery mapToInsertQuery(@NonNull FeedPost object) {
        return super.mapToInsertQuery(object);
    }
}
