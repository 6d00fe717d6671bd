/*
 * Rebuilds a CompactUser from the current row of a StorIO cursor, looking each column up by name
 * and assigning the fields directly. It reads the same 18 columns that the put resolver writes.
 * Fields without a column, such as contact_source and nextBeforeId, keep their constructor
 * defaults. The cursor must include every named column, or getColumnIndex returns -1.
 */
package com.lormetia.frontback.common.database.entities;

import android.database.Cursor;

import com.pushtorefresh.storio.sqlite.operations.get.DefaultGetResolver;

public class CompactUserStorIOSQLiteGetResolver extends DefaultGetResolver<CompactUser> {

    @Override
    public CompactUser mapFromCursor(Cursor cursor) {
        CompactUser compactUser = new CompactUser();
        // Booleans are stored as integers, so only 1 counts as true and any other value gives
        // false.
        compactUser.is_private = cursor.getInt(cursor.getColumnIndex("user_is_private")) == 1;
        compactUser.medium_avatar_url = cursor.getString(cursor.getColumnIndex("user_medium_avatar_url"));
        compactUser.email = cursor.getString(cursor.getColumnIndex("user_email"));
        compactUser.is_blocking = cursor.getInt(cursor.getColumnIndex("user_is_blocking")) == 1;
        compactUser.id = cursor.getLong(cursor.getColumnIndex("user__id"));
        compactUser.username = cursor.getString(cursor.getColumnIndex("user_username"));
        compactUser.name = cursor.getString(cursor.getColumnIndex("user_name"));
        // getInt does not yield null for a SQL NULL, so this check leaves an unknown count null
        // instead of turning it into a number.
        if (!cursor.isNull(cursor.getColumnIndex("user_followees_count"))) {
            compactUser.followees_count = cursor.getInt(cursor.getColumnIndex("user_followees_count"));
        }
        // The stored timestamp replaces the time the empty object was created.
        compactUser.updatedAtLocal = cursor.getLong(cursor.getColumnIndex("user_updated_at_local"));
        compactUser.frontcode_url = cursor.getString(cursor.getColumnIndex("user_frontcode_url"));
        compactUser.is_following = cursor.getInt(cursor.getColumnIndex("user_is_following")) == 1;
        compactUser.small_avatar_url = cursor.getString(cursor.getColumnIndex("user_small_avatar_url"));
        compactUser.posts_count = cursor.getInt(cursor.getColumnIndex("user_posts_count"));
        compactUser.bio = cursor.getString(cursor.getColumnIndex("user_bio"));
        if (!cursor.isNull(cursor.getColumnIndex("user_followers_count"))) {
            compactUser.followers_count = cursor.getInt(cursor.getColumnIndex("user_followers_count"));
        }
        if (!cursor.isNull(cursor.getColumnIndex("user_groups_count"))) {
            compactUser.groups_count = cursor.getInt(cursor.getColumnIndex("user_groups_count"));
        }
        compactUser.location = cursor.getString(cursor.getColumnIndex("user_location"));
        compactUser.original_avatar_url = cursor.getString(cursor.getColumnIndex("user_original_avatar_url"));
        return compactUser;
    }
}
