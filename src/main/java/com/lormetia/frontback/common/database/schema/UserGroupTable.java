/*
 * Maps users to groups through the user_group table: the schema, an index on the group id, a
 * member listing joined with user, a delete by group, min and max id reads, and a migration that
 * adds the external invitation column. The member listing observes both user_group and user, so a
 * change to either re-runs it. The id reads return a single aggregate value.
 */
package com.lormetia.frontback.common.database.schema;

import android.database.sqlite.SQLiteDatabase;

import com.lormetia.frontback.common.database.utils.SQLiteColumns;
import com.pushtorefresh.storio.sqlite.queries.DeleteQuery;
import com.pushtorefresh.storio.sqlite.queries.RawQuery;

public class UserGroupTable {

    public static String createTable() {
        // AUTOINCREMENT means the ids of deleted rows are never reused.
        return "CREATE TABLE user_group(user_group__id INTEGER NOT NULL PRIMARY KEY " +
                "AUTOINCREMENT, user_group_user_id INTEGER, user_group_group_id INTEGER, " +
                "user_group_invited_at TEXT, user_group_next_before_id INTEGER, user_group_state " +
                "TEXT, user_group_status INTEGER, user_group_order_id INTEGER, " +
                "user_group_can_post_in_restricted_group INTEGER, " +
                "user_group_external_invitation_id INTEGER);";
    }

    public static String createIndex() {
        return "CREATE INDEX user_group_user_group_group_id_index ON user_group" +
                "(user_group_group_id)";
    }

    /**
     * Return the list of members inside a group
     */
    public static RawQuery selectGroupUsers(long groupId, boolean archivedInclusive) {

        // By default, only rows with a status below 4 are kept.
        String memberClause = "user_group_status < 4";
        if (archivedInclusive) {
            // When archivedInclusive is set, the status test is replaced rather than extended, so
            // only rows in one of these two states are returned.
            memberClause = "user_group_state = 'membership_end' OR user_group_state = " + "'removed_from_group_photos_present'";
        }

        // The parentheses added around memberClause keep its OR inside the group-id condition.
        String query = "SELECT * FROM user_group" +
                " INNER JOIN user" +
                " ON user_group.user_group_user_id" +
                " = user.user__id" +
                " WHERE user_group_group_id = ? " +
                "AND (" + memberClause + ")" +
                " ORDER BY user_group_order_id , " +
                "user_username ASC";

        // groupId is bound as a string; SQLite applies the INTEGER column's affinity before
        // comparing, so it still matches numerically.
        return RawQuery.builder().query(query).args(new Object[]{String.valueOf(groupId)}).observesTables("user_group", "user").build();
    }

    /**
     * Delete all the relationship between a group and users
     */
    public static DeleteQuery deleteByGroupId(Long groupId) {
        // Removes every row for the group, whatever its status or state.
        return DeleteQuery.builder().table("user_group").where(
                "user_group_group_id= ?")
                .whereArgs(new Long[]{groupId})
                .build();
    }

    /**
     * Return the max id
     */
    public static RawQuery selectMaxId() {
        // MAX returns NULL when the table is empty.
        return RawQuery.builder().query("SELECT MAX(user_group__id) FROM user_group")
                .observesTables("user_group").build();
    }

    /**
     * Return the min id
     */
    public static RawQuery selectMinId() {
        return RawQuery.builder().query("SELECT MIN(user_group__id) FROM user_group")
                .observesTables("user_group").build();
    }

    public static void migrateAddExternalInvitationId(SQLiteDatabase db) {
        SQLiteColumns.addColumnIfMissing(
                db,
                "user_group",
                "user_group_external_invitation_id",
                "ALTER TABLE user_group ADD COLUMN " +
                        "user_group_external_invitation_id INTEGER;"
        );
    }
}
