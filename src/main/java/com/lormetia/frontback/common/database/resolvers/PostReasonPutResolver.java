/*
 * Copies the generated post reason values into a new ContentValues and drops post__id before
 * writing.
 */
package com.lormetia.frontback.common.database.resolvers;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import com.lormetia.frontback.common.database.entities.PostReason;
import com.lormetia.frontback.common.database.entities.PostReasonStorIOSQLitePutResolver;
import com.pushtorefresh.storio.sqlite.queries.InsertQuery;

public class PostReasonPutResolver extends PostReasonStorIOSQLitePutResolver {
    @NonNull
    @Override
    public InsertQuery mapToInsertQuery(@NonNull PostReason object) {
        return super.mapToInsertQuery(object);
    }

    @NonNull
    @Override
    public ContentValues mapToContentValues(@NonNull PostReason object) {
        // The removal is made on a fresh copy, so the map returned by the parent is left
        // untouched.
        ContentValues contentValues = new ContentValues();
        contentValues.putAll(super.mapToContentValues(object));
        // post__id is never written by this resolver.
        contentValues.remove("post__id");
        return contentValues;
    }
}
