/*
 * Writes the base group columns and sets groups_group_status to the fixed value 7, whatever status
 * the Group object holds.
 */
package com.lormetia.frontback.common.database.resolvers;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import com.lormetia.frontback.common.database.entities.Group;

public class GroupStatusPutResolver extends GroupPutResolver {
    @NonNull
    @Override
    public ContentValues mapToContentValues(@NonNull Group object) {
        ContentValues contentValues = super.mapToContentValues(object);

        contentValues.put("groups_group_status", 7);

        return contentValues;
    }
}
