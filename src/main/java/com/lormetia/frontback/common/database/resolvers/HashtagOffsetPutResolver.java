/*
 * Writes a Hashtag with all generated columns plus its start and end offsets.
 * HashtagOffsetGetResolver reads those offsets back into a two-element array.
 */
package com.lormetia.frontback.common.database.resolvers;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import com.lormetia.frontback.common.database.entities.Hashtag;
import com.lormetia.frontback.common.database.entities.HashtagStorIOSQLitePutResolver;
import com.pushtorefresh.storio.sqlite.queries.InsertQuery;

public class HashtagOffsetPutResolver extends HashtagStorIOSQLitePutResolver {

    @NonNull
    @Override
    public InsertQuery mapToInsertQuery(@NonNull Hashtag object) {
        return super.mapToInsertQuery(object);
    }

    @NonNull
    @Override
    public ContentValues mapToContentValues(@NonNull Hashtag object) {
        ContentValues contentValues = new ContentValues();
        // The generated map is copied into a new ContentValues, and the two offset columns are
        // added to that copy.
        contentValues.putAll(super.mapToContentValues(object));

        contentValues.put("tag_offset_start", object.getOffsetstart());
        contentValues.put("tag_offset_end", object.getOffsetend());

        return contentValues;
    }
}
