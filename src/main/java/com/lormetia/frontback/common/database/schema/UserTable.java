/*
 * Defines the user table, a lookup by id, a read of the smallest id, and two migrations that add
 * columns to older databases.
 */
package com.lormetia.frontback.common.database.schema;

import android.database.sqlite.SQLiteDatabase;

import com.lormetia.frontback.common.database.utils.SQLiteColumns;
import com.pushtorefresh.storio.sqlite.queries.Query;
import com.pushtorefresh.storio.sqlite.queries.RawQuery;

public class UserTable {

    public static String createTable() {
        return "CREATE TABLE user(user__id INTEGER NOT NULL PRIMARY KEY, " +
                "user_username TEXT, user_name TEXT, user_email TEXT, " +
                "user_bio TEXT, user_location TEXT, " +
                "user_medium_avatar_url TEXT, user_small_avatar_url TEXT, " +
                "user_original_avatar_url TEXT, " +
                "user_posts_count INTEGER, user_is_private INTEGER, " +
                "user_is_following INTEGER, user_is_blocking INTEGER, " +
                "user_followees_count INTEGER, user_groups_count INTEGER, " +
                "user_followers_count INTEGER," +
                "user_updated_at_local INTEGER," +
                "user_frontcode_url TEXT);";
    }

    public static Query selectById(long userId) {
        // Filters on the primary key, so it matches at most one row.
        return Query.builder().table("user").where("user__id = ? ").whereArgs(new Long[]{userId}).build();
    }

    public static RawQuery selectMinId() {
        // No observed tables are set, so this is a one-off read; MIN returns NULL on an empty
        // table.
        return RawQuery.builder().query("SELECT MIN(user__id) FROM user").build();
    }

    public static void migrateAddGroupsCount(SQLiteDatabase db) {
        // Unlike migrateAddFrontcodeUrl, this does not check for the column first; SQLite rejects
        // adding a column that already exists, so it must only run on a table that lacks
        // user_groups_count.
        db.execSQL("ALTER TABLE user ADD COLUMN user_groups_count INTEGER;");
    }

    public static void migrateAddFrontcodeUrl(SQLiteDatabase db) {
        // The existence check lets this run on a table that already has user_frontcode_url.
        SQLiteColumns.addColumnIfMissing(
                db,
                "user",
                "user_frontcode_url",
                "ALTER TABLE user ADD COLUMN user_frontcode_url TEXT;"
        );
    }
}
