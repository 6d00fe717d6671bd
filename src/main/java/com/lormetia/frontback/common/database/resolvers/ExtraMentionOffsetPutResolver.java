/*
 * Writes an ExtraMention with all columns from the generated mapping plus two offset columns.
 * ExtraMentionOffsetGetResolver reads those columns back into a two-element offset array.
 */
package com.lormetia.frontback.common.database.resolvers;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import com.lormetia.frontback.common.database.entities.ExtraMention;
import com.lormetia.frontback.common.database.entities.ExtraMentionStorIOSQLitePutResolver;
import com.pushtorefresh.storio.sqlite.queries.InsertQuery;

public class ExtraMentionOffsetPutResolver extends ExtraMentionStorIOSQLitePutResolver {

    @NonNull
    @Override
    public InsertQuery mapToInsertQuery(@NonNull ExtraMention object) {
        return super.mapToInsertQuery(object);
    }

    @NonNull
    @Override
    public ContentValues mapToContentValues(@NonNull ExtraMention object) {
        ContentValues contentValues = new ContentValues();
        // The base map is copied into a fresh ContentValues first. The offset columns are then
        // added to the copy, which this method returns.
        contentValues.putAll(super.mapToContentValues(object));
        contentValues.put("extra_mention_offset_start", object.getOffsetstart());
        contentValues.put("extra_mention_offset_end", object.getOffsetend());

        return contentValues;
    }
}
