/*
 * Builds a Group from one row of a cursor over the groups table, reading each value by its
 * prefixed column name. Integer flag columns become booleans, text columns are copied as strings,
 * and columns that may hold SQL NULL are checked first so that the matching field keeps the value
 * a new Group starts with. Each column name and the field it fills must stay in step with
 * GroupStorIOSQLitePutResolver, which writes the same columns, so that a group that is put and
 * then read back keeps its values.
 */
package com.lormetia.frontback.common.database.entities;

import android.database.Cursor;

import com.pushtorefresh.storio.sqlite.operations.get.DefaultGetResolver;

public class GroupStorIOSQLiteGetResolver extends DefaultGetResolver<Group> {

    /**
     * StorIO calls this once for each row a get returns, with the cursor already positioned on
     * that row; every column named below must be in the query's projection, since getColumnIndex
     * returns -1 for a name the cursor lacks.
     */
    @Override
    public Group mapFromCursor(Cursor cursor) {
        Group group = new Group();
        // A flag is true only when the stored integer is exactly 1, so 0, 2 or any other value
        // gives false; this matches the 1 or 0 that the put resolver's boolean values are stored
        // as.
        group.can_post_in_restricted_group = cursor.getInt(cursor.getColumnIndex("groups_can_post_in_restricted_group")) == 1;
        group.can_post = cursor.getInt(cursor.getColumnIndex("groups_can_post")) == 1;
        // Count columns like this one are read without an isNull check, unlike the guarded counts
        // below.
        group.invitations_count = cursor.getLong(cursor.getColumnIndex("groups_invitations_count"));
        // The column and field names differ here (groups_group_listed fills listed), and the put
        // resolver must use the same pairing.
        group.listed = cursor.getInt(cursor.getColumnIndex("groups_group_listed")) == 1;
        group.rejected_at = cursor.getString(cursor.getColumnIndex("groups_rejected_at"));
        // Read only when the column is not NULL, so a missing count leaves the field at its
        // default instead of having a number forced into it.
        if (!cursor.isNull(cursor.getColumnIndex("groups_archived_member_posts_count")))
            group.archived_member_posts_count = cursor.getLong(cursor.getColumnIndex("groups_archived_member_posts_count"));
        // groups__id is the row key that the put resolver's update query matches on to find this
        // group again.
        if (!cursor.isNull(cursor.getColumnIndex("groups__id")))
            group.id = cursor.getLong(cursor.getColumnIndex("groups__id"));
        group.removed_from_group_at = cursor.getString(cursor.getColumnIndex("groups_removed_from_group_at"));
        group.deleted = cursor.getInt(cursor.getColumnIndex("groups_deleted")) == 1;
        if (!cursor.isNull(cursor.getColumnIndex("groups_user_posts_in_group_count")))
            group.user_posts_in_group_count = cursor.getLong(cursor.getColumnIndex("groups_user_posts_in_group_count"));
        group.small_cover_photo_url = cursor.getString(cursor.getColumnIndex("groups_small_cover_photo_url"));
        group.applications_count = cursor.getLong(cursor.getColumnIndex("groups_applications_count"));
        group.archived_members_count = cursor.getLong(cursor.getColumnIndex("groups_archived_members_count"));
        group.closed = cursor.getInt(cursor.getColumnIndex("groups_closed")) == 1;
        group.member_list_visible_to_members = cursor.getInt(cursor.getColumnIndex("groups_member_list_visible_to_members")) == 1;
        group.members_count = cursor.getLong(cursor.getColumnIndex("groups_members_count"));
        group.medium_cover_photo_url = cursor.getString(cursor.getColumnIndex("groups_medium_cover_photo_url"));
        group.restricted = cursor.getInt(cursor.getColumnIndex("groups_restricted")) == 1;
        group.canceled_at = cursor.getString(cursor.getColumnIndex("groups_canceled_at"));
        group.request_rejected_at = cursor.getString(cursor.getColumnIndex("groups_request_rejected_at"));
        group.last_state_transition_at = cursor.getString(cursor.getColumnIndex("groups_last_state_transition_at"));
        group.name = cursor.getString(cursor.getColumnIndex("groups_name"));
        group.original_cover_photo_url = cursor.getString(cursor.getColumnIndex("groups_original_cover_photo_url"));
        group.posts_notifications = cursor.getInt(cursor.getColumnIndex("groups_posts_notifications")) == 1;
        if (!cursor.isNull(cursor.getColumnIndex("groups_content_added_at")))
            group.content_added_at = cursor.getLong(cursor.getColumnIndex("groups_content_added_at"));
        if (!cursor.isNull(cursor.getColumnIndex("groups_owner_id")))
            group.owner_id = cursor.getLong(cursor.getColumnIndex("groups_owner_id"));
        if (!cursor.isNull(cursor.getColumnIndex("groups_next_before_id")))
            group.next_before_id = cursor.getLong(cursor.getColumnIndex("groups_next_before_id"));
        // Column groups_group_last_post fills last_post; keep this pairing on both resolvers when
        // renaming either side.
        if (!cursor.isNull(cursor.getColumnIndex("groups_group_last_post")))
            group.last_post = cursor.getLong(cursor.getColumnIndex("groups_group_last_post"));
        if (!cursor.isNull(cursor.getColumnIndex("groups_posts_count")))
            group.posts_count = cursor.getLong(cursor.getColumnIndex("groups_posts_count"));
        // Read as an int, unlike the other counts, which are read as longs.
        if (!cursor.isNull(cursor.getColumnIndex("groups_unseen_posts_count")))
            group.unseen_posts_count = cursor.getInt(cursor.getColumnIndex("groups_unseen_posts_count"));
        // The column groups_type fills group_type, another name that differs between table and
        // field.
        group.group_type = cursor.getString(cursor.getColumnIndex("groups_type"));
        group.external_invitations_count = cursor.getLong(cursor.getColumnIndex("groups_external_invitations_count"));
        if (!cursor.isNull(cursor.getColumnIndex("groups_order_id")))
            group.order_id = cursor.getLong(cursor.getColumnIndex("groups_order_id"));
        group.frontcode_url = cursor.getString(cursor.getColumnIndex("groups_frontcode_url"));
        group.joinable = cursor.getInt(cursor.getColumnIndex("groups_joinable")) == 1;
        group.activities_notifications = cursor.getInt(cursor.getColumnIndex("groups_activities_notifications")) == 1;
        group.caption = cursor.getString(cursor.getColumnIndex("groups_caption"));
        // groups_group_state (text) fills state and groups_group_status (integer) fills
        // group_status; the two are stored in separate columns and neither is derived from the
        // other here.
        group.state =  cursor.getString(cursor.getColumnIndex("groups_group_state"));
        group.group_status = cursor.getInt(cursor.getColumnIndex("groups_group_status"));
        group.invited_at = cursor.getString(cursor.getColumnIndex("groups_invited_at"));
        group.permalink = cursor.getString(cursor.getColumnIndex("groups_permalink"));
        group.joined_at = cursor.getString(cursor.getColumnIndex("groups_joined_at"));
        group.requested_at = cursor.getString(cursor.getColumnIndex("groups_requested_at"));
        // A NULL sync token leaves the field at its default.
        if (!cursor.isNull(cursor.getColumnIndex("groups_sync_token")))
            group.sync_token = cursor.getLong(cursor.getColumnIndex("groups_sync_token"));
        return group;
    }
}
