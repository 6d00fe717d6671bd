/*
 * Reads an ExtraMention with the base mapping, then fills its offset from two extra columns.
 */
package com.lormetia.frontback.common.database.resolvers;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.lormetia.frontback.common.database.entities.ExtraMention;
import com.lormetia.frontback.common.database.entities.ExtraMentionStorIOSQLiteGetResolver;

public class ExtraMentionOffsetGetResolver extends ExtraMentionStorIOSQLiteGetResolver {

    @NonNull
    @Override
    public ExtraMention mapFromCursor(@NonNull Cursor cursor) {
        ExtraMention extraMention = super.mapFromCursor(cursor);

        // The cursor must include both offset columns. The array is always two elements in the
        // order start, end, so columns 3 and 8 give {3, 8}.
        extraMention.setOffset(new int[]{
                cursor.getInt(cursor.getColumnIndex("extra_mention_offset_start")),
                cursor.getInt(cursor.getColumnIndex("extra_mention_offset_end"))});

        return extraMention;
    }
}
