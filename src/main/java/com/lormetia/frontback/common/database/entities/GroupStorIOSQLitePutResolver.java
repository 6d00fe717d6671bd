/*
 * Tells StorIO how to store a Group in the groups table: which table an insert targets, how an
 * update finds the existing row, and which column values are written in either case. StorIO's
 * DefaultPutResolver uses the update query to look for a row with the same groups__id and updates
 * it when found; otherwise it inserts, so a put acts as an upsert keyed on the group id. The
 * column names must match those GroupStorIOSQLiteGetResolver reads.
 */
package com.lormetia.frontback.common.database.entities;

import android.content.ContentValues;

import com.pushtorefresh.storio.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio.sqlite.queries.UpdateQuery;

public class GroupStorIOSQLitePutResolver extends DefaultPutResolver<Group> {

    @Override
    public InsertQuery mapToInsertQuery(Group group) {
        // No columns are named here; the insert takes all of them from mapToContentValues.
        return InsertQuery.builder()
                .table("groups")
                .build();
    }

    @Override
    public UpdateQuery mapToUpdateQuery(Group group) {
        // Matches the row whose groups__id equals the group's id; when no such row exists, the put
        // falls through to an insert.
        return UpdateQuery.builder()
                .table("groups")
                .where("groups__id = ?")
                .whereArgs(group.id)
                .build();
    }

    @Override
    public ContentValues mapToContentValues(Group group) {
        // The capacity of 44 equals the number of columns put below; adding a column means raising
        // it too, though a smaller value only costs a resize.
        ContentValues contentValues = new ContentValues(44);
        // Boolean fields go into ContentValues as booleans and are stored as 1 or 0, which the get
        // resolver turns back into true only for 1.
        contentValues.put("groups_can_post_in_restricted_group", group.can_post_in_restricted_group);
        contentValues.put("groups_can_post", group.can_post);
        contentValues.put("groups_invitations_count", group.invitations_count);
        // Several columns carry names that differ from their fields (listed, last_post,
        // group_type, state), and these must mirror the get resolver exactly.
        contentValues.put("groups_group_listed", group.listed);
        contentValues.put("groups_rejected_at", group.rejected_at);
        contentValues.put("groups_archived_member_posts_count", group.archived_member_posts_count);
        // The id is written as well, so an inserted row carries the same groups__id that the
        // update query later matches on.
        contentValues.put("groups__id", group.id);
        contentValues.put("groups_removed_from_group_at", group.removed_from_group_at);
        contentValues.put("groups_deleted", group.deleted);
        contentValues.put("groups_user_posts_in_group_count", group.user_posts_in_group_count);
        contentValues.put("groups_small_cover_photo_url", group.small_cover_photo_url);
        contentValues.put("groups_applications_count", group.applications_count);
        contentValues.put("groups_archived_members_count", group.archived_members_count);
        contentValues.put("groups_closed", group.closed);
        contentValues.put("groups_member_list_visible_to_members", group.member_list_visible_to_members);
        contentValues.put("groups_members_count", group.members_count);
        contentValues.put("groups_medium_cover_photo_url", group.medium_cover_photo_url);
        contentValues.put("groups_restricted", group.restricted);
        contentValues.put("groups_canceled_at", group.canceled_at);
        contentValues.put("groups_request_rejected_at", group.request_rejected_at);
        contentValues.put("groups_last_state_transition_at", group.last_state_transition_at);
        contentValues.put("groups_name", group.name);
        contentValues.put("groups_original_cover_photo_url", group.original_cover_photo_url);
        contentValues.put("groups_posts_notifications", group.posts_notifications);
        contentValues.put("groups_content_added_at", group.content_added_at);
        contentValues.put("groups_owner_id", group.owner_id);
        contentValues.put("groups_next_before_id", group.next_before_id);
        contentValues.put("groups_group_last_post", group.last_post);
        contentValues.put("groups_posts_count", group.posts_count);
        contentValues.put("groups_unseen_posts_count", group.unseen_posts_count);
        contentValues.put("groups_type", group.group_type);
        contentValues.put("groups_external_invitations_count", group.external_invitations_count);
        contentValues.put("groups_order_id", group.order_id);
        contentValues.put("groups_frontcode_url", group.frontcode_url);
        contentValues.put("groups_joinable", group.joinable);
        contentValues.put("groups_activities_notifications", group.activities_notifications);
        contentValues.put("groups_caption", group.caption);
        contentValues.put("groups_group_state", group.state);
        contentValues.put("groups_group_status", group.group_status);
        contentValues.put("groups_invited_at", group.invited_at);
        contentValues.put("groups_permalink", group.permalink);
        contentValues.put("groups_joined_at", group.joined_at);
        contentValues.put("groups_requested_at", group.requested_at);
        contentValues.put("groups_sync_token", group.sync_token);
        return contentValues;
    }
}
