/*
 * Writes only a CompactUser's id and blocking flag. An update through this resolver changes the
 * blocking state and leaves every other stored user column as it was.
 */
package com.lormetia.frontback.common.database.resolvers;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.database.entities.CompactUserStorIOSQLitePutResolver;

public class CompactUserBlockingPutResolver extends CompactUserStorIOSQLitePutResolver {

    @NonNull
    @Override
    public ContentValues mapToContentValues(@NonNull CompactUser object) {
        ContentValues contentValues = new ContentValues(2);

        // The id is written with the flag, so an insert through this map creates a row that can be
        // found by id later.
        contentValues.put("user__id", object.getId());
        contentValues.put("user_is_blocking", object.is_blocking());

        return contentValues;
    }
}
