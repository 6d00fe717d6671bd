/*
 * Maps a Group to the column values for its basic fields, flags and counters.
 * GroupStatePutResolver and GroupStatusPutResolver start from this map. Columns not listed here,
 * such as the state and status columns, are left unchanged by an update through this resolver.
 */
package com.lormetia.frontback.common.database.resolvers;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.database.entities.GroupStorIOSQLitePutResolver;

public class GroupPutResolver extends GroupStorIOSQLitePutResolver {

    @NonNull
    @Override
    public ContentValues mapToContentValues(@NonNull Group object) {
        // Each value is taken directly from the Group getters. An update rewrites all of these
        // columns at once.
        ContentValues contentValues = new ContentValues(10);

        contentValues.put("groups__id", object.getId());
        contentValues.put("groups_name", object.getName());
        contentValues.put("groups_restricted", object.isRestricted());
        contentValues.put("groups_member_list_visible_to_members", object.isMemberListVisibleToMembers());
        contentValues.put("groups_content_added_at", object.getContent_added_at());
        contentValues.put("groups_members_count", object.getMembersCount());
        contentValues.put("groups_invitations_count", object.getInvitations_count());
        contentValues.put("groups_external_invitations_count", object.getExternalInvitations_count());
        contentValues.put("groups_applications_count", object.getApplications_count());
        contentValues.put("groups_posts_count", object.getPosts_count());
        contentValues.put("groups_group_listed", object.isListed());
        contentValues.put("groups_type", object.getGroupType());
        return contentValues;
    }
}
