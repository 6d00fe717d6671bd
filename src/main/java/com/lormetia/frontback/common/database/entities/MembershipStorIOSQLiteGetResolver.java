/*
 * Turns one user_group row into a Membership, copying the ids, state, invitation time, ordering
 * and status. The CompactUser is not read here and stays null.
 */
package com.lormetia.frontback.common.database.entities;

import android.database.Cursor;

import com.pushtorefresh.storio.sqlite.operations.get.DefaultGetResolver;

public class MembershipStorIOSQLiteGetResolver extends DefaultGetResolver<Membership> {

    @Override
    public Membership mapFromCursor(Cursor cursor) {
        Membership membership = new Membership();
        membership.state = cursor.getString(cursor.getColumnIndex("user_group_state"));
        // A NULL next page id leaves next_before_id null, which hasNextId reports as no next page.
        if (!cursor.isNull(cursor.getColumnIndex("user_group_next_before_id")))
            membership.next_before_id = cursor.getLong(cursor.getColumnIndex("user_group_next_before_id"));
        membership.invitedAt = cursor.getString(cursor.getColumnIndex("user_group_invited_at"));
        membership.order_id = cursor.getLong(cursor.getColumnIndex("user_group_order_id"));
        membership.userId = cursor.getLong(cursor.getColumnIndex("user_group_user_id"));
        // group_status comes straight from its column rather than from setInternalGroupStatus, and
        // it stays null when the column is NULL, so the is...Internally checks would throw on such
        // a row.
        if (!cursor.isNull(cursor.getColumnIndex("user_group_status")))
            membership.group_status = cursor.getInt(cursor.getColumnIndex("user_group_status"));
        membership.externalInviteId = cursor.getLong(cursor.getColumnIndex("user_group_external_invitation_id"));
        membership.groupId = cursor.getLong(cursor.getColumnIndex("user_group_group_id"));
        // Only a stored 1 yields true.
        membership.can_post_in_restricted_group = cursor.getInt(cursor.getColumnIndex("user_group_can_post_in_restricted_group")) == 1;
        membership.id = cursor.getLong(cursor.getColumnIndex("user_group__id"));
        return membership;
    }
}
