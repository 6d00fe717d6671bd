/*
 * Reads a Mention with the base mapping, then adds its offset pair and its nicknames text from
 * extra columns.
 */
package com.lormetia.frontback.common.database.resolvers;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.lormetia.frontback.common.database.entities.Mention;
import com.lormetia.frontback.common.database.entities.MentionStorIOSQLiteGetResolver;

public class MentionOffsetGetResolver extends MentionStorIOSQLiteGetResolver {

    @NonNull
    @Override
    public Mention mapFromCursor(@NonNull Cursor cursor) {
        Mention mention = super.mapFromCursor(cursor);

        mention.setOffset(new int[]{
                cursor.getInt(cursor.getColumnIndex("mention_offset_start")),
                cursor.getInt(cursor.getColumnIndex("mention_offset_end"))
        });

        // Read as a plain string. MentionOffsetPutResolver stores the nicknames object's
        // toString() form in this column.
        mention.setNicknames(cursor.getString(cursor.getColumnIndex("mention_authentication_nicknames")));

        return mention;
    }
}
