/*
 * Owns the groups table: its schema, a status index, read queries the UI observes through StorIO,
 * update and delete statements that notify those observers, and migrations that add columns to
 * older databases. Searches and counts join groups to user on the owner id, so a group whose owner
 * has no user row is left out of them. Group status is an integer code compared against fixed
 * literal values in several queries, and migrateAddTypeAndCounts renumbers the stored codes.
 */
package com.lormetia.frontback.common.database.schema;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lormetia.frontback.common.database.utils.SQLiteColumns;
import com.lormetia.frontback.groups.api.models.GroupApiResponse;
import com.pushtorefresh.storio.sqlite.queries.RawQuery;

import java.util.List;

public class GroupsTable {

    public static String createTable() {
        return "CREATE TABLE groups(groups__id INTEGER NOT NULL PRIMARY KEY, " +
                "groups_name TEXT, groups_caption TEXT, groups_restricted INTEGER, " +
                "groups_permalink TEXT," +
                "groups_member_list_visible_to_members TEXT, groups_members_count INTEGER, " +
                "groups_group_state TEXT, groups_joined_at TEXT, groups_invited_at TEXT, " +
                "groups_invitations_count INTEGER, groups_external_invitations_count INTEGER, " +
                "groups_archived_members_count INTEGER, groups_applications_count INTEGER, " +
                "groups_archived_member_posts_count INTEGER, groups_group_listed INTEGER, " +
                "groups_type TEXT, groups_rejected_at TEXT, " +
                "groups_canceled_at TEXT, groups_requested_at TEXT, groups_group_status " +
                "INTEGER, groups_next_before_id INTEGER, groups_request_rejected_at TEXT, " +
                "groups_owner_id INTEGER,groups_posts_count INTEGER,groups_content_added_at" +
                " INTEGER,groups_original_cover_photo_url TEXT,groups_small_cover_photo_url" +
                " TEXT,groups_medium_cover_photo_url TEXT,groups_group_last_post" +
                " INTEGER,groups_sync_token INTEGER,groups_order_id INTEGER," +
                "groups_unseen_posts_count INTEGER,groups_last_state_transition_at" +
                " TEXT,groups_removed_from_group_at TEXT,groups_closed INTEGER," +
                "groups_can_post_in_restricted_group INTEGER," +
                "groups_user_posts_in_group_count INTEGER,groups_deleted" +
                " INTEGER,groups_posts_notifications INTEGER," +
                "groups_activities_notifications INTEGER,groups_joinable INTEGER," +
                "groups_can_post INTEGER,groups_frontcode_url TEXT);";
    }

    // Used to search through the groups by name, caption or owner
    public static RawQuery searchGroups(CharSequence query) {

        String statement;
        // Wildcards are added on both sides of the text; for example, "ab" becomes "%ab%", which
        // matches any value containing ab.
        String searchQuery = "%" + query + "%";
        Object[] searchWhereArgs;
        // Empty text selects a different filter instead of a LIKE match against "%%".
        final boolean hasSearchQuery = query.length() > 0;

        if (hasSearchQuery) {
            // The named parameter @search appears four times; SQLite gives repeated identical
            // names a single index, so the one argument fills all four. Only groups with status 0,
            // 1, 2 or 6 are searched.
            statement = "(groups_group_status = 2 OR groups_group_status = 0 " +
                    "OR groups_group_status = 1 OR groups_group_status = 6) AND " +
                    "(groups_name LIKE @search OR groups_caption LIKE @search " +
                    "OR user_name LIKE @search OR user_username LIKE @search)";
            searchWhereArgs = new Object[]{searchQuery};

        } else {
            // With no query text, every status except 5 and 7 is listed, and no arguments are
            // bound.
            statement = "groups_group_status <> 5" +
                    " AND groups_group_status <> 7";
            searchWhereArgs = new Object[]{};
        }

        // Results are ordered by status code ascending, then by order id descending within each
        // status.
        return RawQuery.builder().query("SELECT * FROM groups" +
                " INNER JOIN user" +
                " ON (groups_owner_id = user__id) WHERE " + statement +
                " ORDER BY groups_group_status ASC, " +
                "groups_order_id DESC").args(searchWhereArgs).observesTables("groups").build();
    }

    // Used to search by name through the groups the user can post in
    public static RawQuery selectGroupsByName(CharSequence query) {
        // Limited to groups with groups_can_post = 1, with the most recent last post first.
        return RawQuery.builder().query("SELECT * FROM groups WHERE groups_name LIKE ? " +
                "AND groups_can_post = 1 ORDER BY groups_group_last_post DESC")
                .args(new Object[]{"%" + query + "%"})
                .observesTables("groups")
                .build();
    }

    /**
     * Use to accumulate the number of groups based on their status
     */
    public static RawQuery countGroupsByStatus(CharSequence query) {

        String search = "%" + query + "%";

        // Uses the same four-field LIKE match as searchGroups but with no status filter, so each
        // status present gets one row with its count. An empty query yields "%%", which matches
        // any non-null field.
        RawQuery rawQuery = RawQuery.builder()
                .query("SELECT COUNT(*) as count, groups_group_status FROM groups" +
                        " INNER JOIN user" +
                        " ON (groups_owner_id = user__id) WHERE " +
                        "(groups_name LIKE @search " +
                        "OR groups_caption LIKE @search " +
                        "OR user_name LIKE @search " +
                        "OR user_username LIKE @search) " +
                        "GROUP BY groups_group_status")
                .args(new Object[]{search}).observesTables("groups").build();

        // Logged at error level on every call.
        timber.log.Timber.e("RawQuery: " + rawQuery.query());

        return rawQuery;
    }

    /**
     * @return the number of groups with status 0 and the number of unseen posts of the other groups
     */
    public static RawQuery countUnseenByStatus() {
        // UNION ALL yields two rows: the count of status-0 groups, and the sum of unseen posts
        // over every other group. SUM yields NULL when no group has a non-zero status.
        return RawQuery.builder()
                .query("SELECT COUNT(*) FROM groups WHERE groups_group_status = 0 " +
                        "UNION ALL " +
                        "SELECT SUM(groups_unseen_posts_count) FROM groups WHERE groups_group_status <> 0")
                .observesTables("groups")
                .build();
    }

    public static String createStatusIndex() {
        return "CREATE INDEX groups_groups_group_status_index " +
                "ON groups(groups_group_status)";
    }

    /**
     * Reset the unseen posts_count to 0 for a given group
     */
    public static RawQuery clearUnseenPosts(long groupId) {
        String query = "UPDATE groups SET groups_unseen_posts_count = 0" +
                " WHERE groups__id = ?";

        Long[] whereArgs = {groupId};
        String[] notifyTables = {"groups"};

        // affectsTables notifies observers of groups, so observed queries such as searchGroups and
        // countUnseenByStatus re-run after the update.
        return RawQuery.builder().query(query).args(whereArgs).affectsTables(notifyTables).build();
    }

    /**
     * Retrieve all the groups which have the ids passed as argument
     */
    public static RawQuery selectByIds(List<Long> groupIds) {

        StringBuilder sb = new StringBuilder();
        // Ids are written into the SQL text rather than bound as arguments; for example, [3, 7]
        // becomes " IN (3,7) ".
        sb.append(" IN (").append(TextUtils.join(",", groupIds)).append(") ");

        return RawQuery.builder().query("SELECT * FROM groups WHERE groups__id" + sb.toString())
                .observesTables("groups").build();
    }

    /**
     * Delete all the groups with status 6
     */
    public static RawQuery deleteByStatus() {
        // The status is bound as an argument rather than written inline; only rows with status 6
        // are removed.
        return RawQuery.builder().query("DELETE FROM groups WHERE groups_group_status = ?")
                .args(new Integer[]{6}).affectsTables(new String[]{"groups"}).build();
    }

    /**
     * Update all the count for a groups
     */
    public static RawQuery updateCounts(long groupId, GroupApiResponse.GroupMeta groupMeta,
                                   boolean isPrivate) {

        // The invitations placeholder sits before WHERE, so groupId stays the last argument in
        // both branches: isPrivate true binds six values, false binds five.
        String query = "UPDATE groups SET " +
                "groups_applications_count =  ?, " +
                "groups_members_count =  ?, " +
                "groups_archived_members_count =  ?, " +
                "groups_archived_member_posts_count =  ? " +
                (isPrivate ? ", groups_invitations_count =  ? " : "") +
                " WHERE groups__id = ?";

        // The argument order must match the SET list exactly, with the invitations count appearing
        // only in the private branch.
        Long[] whereArgs = isPrivate? new Long[] {groupMeta.getApplications_count(),
                groupMeta.getMembers_count(), groupMeta.getArchived_members_count(),
                groupMeta.getArchived_member_posts_count(), groupMeta.getInvitations_count(), groupId} :

                new Long[] {groupMeta.getApplications_count(),groupMeta.getMembers_count(),
                groupMeta.getArchived_members_count(), groupMeta.getArchived_member_posts_count(), groupId};

        return RawQuery.builder().query(query).args(whereArgs).affectsTables(new String[]{"groups"}).build();
    }

    /**
     * Like the other column migrations here, this checks for the column first, so it can run on a
     * table that already has it.
     */
    public static void migrateAddPermalink(SQLiteDatabase db) {
        SQLiteColumns.addColumnIfMissing(
                db,
                "groups",
                "groups_permalink",
                "ALTER TABLE groups ADD COLUMN " +
                        "groups_permalink TEXT;"
        );
    }

    public static void migrateAddOrderId(SQLiteDatabase db) {
        SQLiteColumns.addColumnIfMissing(
                db,
                "groups",
                "groups_order_id",
                "ALTER TABLE groups ADD COLUMN " +
                        "groups_order_id INTEGER;"
        );
    }

    public static void migrateAddNotifications(SQLiteDatabase db) {
        SQLiteColumns.addColumnIfMissing(
                db,
                "groups",
                "groups_posts_notifications",
                "ALTER TABLE groups ADD COLUMN " +
                        "groups_posts_notifications INTEGER;"
        );
        SQLiteColumns.addColumnIfMissing(
                db,
                "groups",
                "groups_activities_notifications",
                "ALTER TABLE groups ADD COLUMN " +
                        "groups_activities_notifications INTEGER;"
        );
    }

    public static void migrateAddJoinable(SQLiteDatabase db) {
        SQLiteColumns.addColumnIfMissing(
                db,
                "groups",
                "groups_joinable",
                "ALTER TABLE groups ADD COLUMN " +
                        "groups_joinable INTEGER;"
        );
    }

    public static void migrateAddTypeAndCounts(SQLiteDatabase db) {
            // Add groups table columns
            SQLiteColumns.addColumnIfMissing(
                    db,
                    "groups",
                    "groups_type",
                    "ALTER TABLE groups ADD COLUMN groups_type TEXT;"
            );

            SQLiteColumns.addColumnIfMissing(
                    db,
                    "groups",
                    "groups_applications_count",
                    "ALTER TABLE groups ADD COLUMN groups_applications_count INTEGER;"
            );

            // The type is derived from the groups_public_group flag: 1 gives 'public', 0 gives
            // 'private', and any other value leaves groups_type unset.
            db.execSQL("UPDATE groups SET groups_type = 'public' WHERE groups_public_group = 1;");
            db.execSQL("UPDATE groups SET groups_type = 'private' WHERE groups_public_group = 0;");
            // Every positive status moves up by one (1 becomes 2, 2 becomes 3) while 0 stays put;
            // unlike the column additions, this shift is applied again on every call.
            db.execSQL("UPDATE groups SET groups_group_status = groups_group_status " +
                    "+ 1 WHERE groups_group_status > 0;");

    }

    public static void migrateAddExternalInvitations(SQLiteDatabase db) {
        SQLiteColumns.addColumnIfMissing(
                db,
                "groups",
                "groups_external_invitations_count",
                "ALTER TABLE groups ADD COLUMN " +
                        "groups_external_invitations_count INTEGER;"
        );
    }

    public static void migrateAddFrontcodeUrl(SQLiteDatabase db) {
        SQLiteColumns.addColumnIfMissing(
                db,
                "groups",
                "groups_frontcode_url",
                "ALTER TABLE groups ADD COLUMN " +
                        "groups_frontcode_url TEXT;"
        );
    }
}
