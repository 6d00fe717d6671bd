/*
 * Turns a Membership into a row of the user_group table for StorIO puts. mapToContentValues copies
 * ten fields into column values, mapToInsertQuery names the table, and mapToUpdateQuery picks the
 * existing row by its user and group id pair. The base DefaultPutResolver combines these three
 * when a Membership is put.
 */
package com.lormetia.frontback.common.database.entities;

import android.content.ContentValues;

import com.pushtorefresh.storio.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio.sqlite.queries.UpdateQuery;

public class MembershipStorIOSQLitePutResolver extends DefaultPutResolver<Membership> {

    @Override
    public ContentValues mapToContentValues(Membership object) {
        // Capacity 10 matches the ten columns written below.
        ContentValues contentValues = new ContentValues(10);
        contentValues.put("user_group_state", object.state);
        contentValues.put("user_group_next_before_id", object.next_before_id);
        contentValues.put("user_group_invited_at", object.invitedAt);
        contentValues.put("user_group_order_id", object.order_id);
        contentValues.put("user_group_user_id", object.userId);
        contentValues.put("user_group_status", object.group_status);
        contentValues.put("user_group_external_invitation_id", object.externalInviteId);
        contentValues.put("user_group_group_id", object.groupId);
        contentValues.put("user_group_can_post_in_restricted_group", object.can_post_in_restricted_group);
        // This id is stored, but mapToUpdateQuery matches rows by user and group ids, not by this
        // value.
        contentValues.put("user_group__id", object.id);
        return contentValues;
    }

    @Override
    public InsertQuery mapToInsertQuery(Membership object) {
        return InsertQuery.builder()
                .table("user_group")
                .build();
    }

    @Override
    public UpdateQuery mapToUpdateQuery(Membership object) {
        // There is one row per user and group pair, so a second Membership for the same pair
        // overwrites the first, whatever its id.
        return UpdateQuery.builder()
                .table("user_group")
                .where("user_group_user_id = ? AND user_group_group_id = ?")
                .whereArgs(new Long[]{object.userId, object.groupId})
                .build();
    }
}
