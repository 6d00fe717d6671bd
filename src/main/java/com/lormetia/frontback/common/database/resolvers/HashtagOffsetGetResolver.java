/*
 * Reads a Hashtag with the base mapping, then fills its offset from the two tag offset columns.
 */
package com.lormetia.frontback.common.database.resolvers;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.lormetia.frontback.common.database.entities.Hashtag;
import com.lormetia.frontback.common.database.entities.HashtagStorIOSQLiteGetResolver;

public class HashtagOffsetGetResolver extends HashtagStorIOSQLiteGetResolver {

    @NonNull
    @Override
    public Hashtag mapFromCursor(@NonNull Cursor cursor) {
        Hashtag hashtag = super.mapFromCursor(cursor);

        // Both columns must be in the cursor. The result is {start, end}, for example {0, 5} for a
        // tag covering the first five characters.
        hashtag.setOffset(new int[]{
                cursor.getInt(cursor.getColumnIndex("tag_offset_start")),
                cursor.getInt(cursor.getColumnIndex("tag_offset_end"))
        });

        return hashtag;
    }
}
