/*
 * Extends the base group columns with state, joinable and status, so a put through it also writes
 * these three fields from the Group.
 */
package com.lormetia.frontback.common.database.resolvers;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import com.lormetia.frontback.common.database.entities.Group;

public class GroupStatePutResolver extends GroupPutResolver {

    @NonNull
    @Override
    public ContentValues mapToContentValues(@NonNull Group object) {
        // Added to the map the superclass returns, which is the same object this method then
        // returns.
        ContentValues contentValues = super.mapToContentValues(object);

        contentValues.put("groups_group_state", object.getState());
        contentValues.put("groups_joinable", object.isJoinable());
        contentValues.put("groups_group_status", object.getGroup_status());
        return contentValues;
    }
}
