/*
 * Writes only a CompactUser's id, username and small avatar URL. GroupWithOwnerPutResolver uses it
 * to store a group's owner without overwriting the owner's other stored fields.
 */
package com.lormetia.frontback.common.database.resolvers;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.database.entities.CompactUserStorIOSQLitePutResolver;

public class CompactUserSummaryPutResolver extends CompactUserStorIOSQLitePutResolver {
    @NonNull
    @Override
    public ContentValues mapToContentValues(@NonNull CompactUser object) {
        ContentValues contentValues = new ContentValues(3);
        contentValues.put("user__id", object.getId());
        contentValues.put("user_username", object.getUsername());
        contentValues.put("user_small_avatar_url", object.getSmall_avatar_url());

        return contentValues;
    }
}
