/*
 * Writes a Membership with the generated columns except user_group__id. A put through it never
 * sets that column, and an update leaves its stored value in place.
 */
package com.lormetia.frontback.common.database.resolvers;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import com.lormetia.frontback.common.database.entities.Membership;
import com.lormetia.frontback.common.database.entities.MembershipStorIOSQLitePutResolver;

public class MembershipPutResolver extends MembershipStorIOSQLitePutResolver {


    @NonNull
    @Override
    public ContentValues mapToContentValues(@NonNull Membership object) {
        ContentValues objectContentValues = super.mapToContentValues(object);
        ContentValues contentValues = new ContentValues();
        contentValues.putAll(objectContentValues);

        // Removed from the copy, not from the superclass's map, so the returned map has every
        // generated column but this one.
        contentValues.remove("user_group__id");

        return contentValues;
    }
}
