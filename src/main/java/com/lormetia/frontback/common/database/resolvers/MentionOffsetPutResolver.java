/*
 * Writes a Mention with all generated columns plus start and end offsets and, when present, a text
 * form of its nicknames. MentionOffsetGetResolver reads these back.
 */
package com.lormetia.frontback.common.database.resolvers;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import com.lormetia.frontback.common.database.entities.Mention;
import com.lormetia.frontback.common.database.entities.MentionStorIOSQLitePutResolver;
import com.pushtorefresh.storio.sqlite.queries.InsertQuery;

public class MentionOffsetPutResolver extends MentionStorIOSQLitePutResolver {

    @NonNull
    @Override
    public InsertQuery mapToInsertQuery(@NonNull Mention object) {
        return super.mapToInsertQuery(object);
    }

    @NonNull
    @Override
    public ContentValues mapToContentValues(@NonNull Mention object) {
        ContentValues contentValues = new ContentValues();
        contentValues.putAll(super.mapToContentValues(object));

        contentValues.put("mention_offset_start", object.getOffsetstart());
        contentValues.put("mention_offset_end", object.getOffsetend());

        // With null nicknames the column is left out. An update then keeps the stored value, and
        // an insert gets the column default.
        if (object.getNicknames() != null)
            contentValues.put("mention_authentication_nicknames", object.getNicknames().toString());

        return contentValues;
    }
}
