/*
 * Tells StorIO how to write a CompactUser into the "user" table. StorIO uses the update query,
 * which matches user__id to the object's id, or the insert query, and fills either one with the
 * content values built here. Only 18 fields become columns; the contact, deletion and paging
 * fields are not stored.
 */
package com.lormetia.frontback.common.database.entities;

import android.content.ContentValues;

import com.pushtorefresh.storio.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio.sqlite.queries.UpdateQuery;

public class CompactUserStorIOSQLitePutResolver extends DefaultPutResolver<CompactUser> {

    @Override
    public InsertQuery mapToInsertQuery(CompactUser compactUser) {
        return InsertQuery.builder()
                .table("user")
                .build();
    }

    @Override
    public UpdateQuery mapToUpdateQuery(CompactUser compactUser) {
        return UpdateQuery.builder()
                .table("user")
                .where("user__id = ?")
                .whereArgs(compactUser.id)
                .build();
    }

    @Override
    public ContentValues mapToContentValues(CompactUser compactUser) {
        // The capacity 18 matches the number of put calls below.
        ContentValues contentValues = new ContentValues(18);
        // Boolean fields are stored as integers, which the get resolver compares with 1.
        contentValues.put("user_is_private", compactUser.is_private);
        contentValues.put("user_medium_avatar_url", compactUser.medium_avatar_url);
        contentValues.put("user_email", compactUser.email);
        contentValues.put("user_is_blocking", compactUser.is_blocking);
        contentValues.put("user__id", compactUser.id);
        contentValues.put("user_username", compactUser.username);
        contentValues.put("user_name", compactUser.name);
        // The boxed counts can be null, which stores a SQL NULL that the get resolver keeps as
        // null.
        contentValues.put("user_followees_count", compactUser.followees_count);
        contentValues.put("user_updated_at_local", compactUser.updatedAtLocal);
        contentValues.put("user_frontcode_url", compactUser.frontcode_url);
        contentValues.put("user_is_following", compactUser.is_following);
        contentValues.put("user_small_avatar_url", compactUser.small_avatar_url);
        contentValues.put("user_posts_count", compactUser.posts_count);
        contentValues.put("user_bio", compactUser.bio);
        contentValues.put("user_followers_count", compactUser.followers_count);
        contentValues.put("user_groups_count", compactUser.groups_count);
        contentValues.put("user_location", compactUser.location);
        contentValues.put("user_original_avatar_url", compactUser.original_avatar_url);
        return contentValues;
    }
}
