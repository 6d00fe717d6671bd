/*
 * Tells StorIO how to save a PostReason row in the post_reason table. Inserts name only the table.
 * Updates match an existing row on post id, reason and user id together. The content values carry
 * those three columns plus the local update time.
 */
package com.lormetia.frontback.common.database.entities;

import android.content.ContentValues;

import com.pushtorefresh.storio.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio.sqlite.queries.UpdateQuery;

public class PostReasonStorIOSQLitePutResolver extends DefaultPutResolver<PostReason> {

    @Override
    public InsertQuery mapToInsertQuery(final PostReason object) {
        return InsertQuery.builder()
                .table("post_reason")
                .build();
    }

    @Override
    public UpdateQuery mapToUpdateQuery(final PostReason object) {
        // No single id column identifies a row; all three values must match, so the same post and
        // user with a different reason is a separate row.
        return UpdateQuery.builder()
                .table("post_reason")
                .where("post_reason_post_id = ? AND post_reason_reason = ? AND post_reason_user_id = ?")
                .whereArgs(object.postId,object.reason,object.userId)
                .build();
    }

    @Override
    public ContentValues mapToContentValues(final PostReason object) {
        // Capacity four matches the four puts below, and the three key columns are among them, so
        // an inserted row carries its own key.
        ContentValues contentValues = new ContentValues(4);

        contentValues.put("post_reason_post_id", object.postId);
        contentValues.put("post_reason_reason", object.reason);
        contentValues.put("post_reason_user_id", object.userId);
        contentValues.put("post_reason_updated_at_local", object.updatedAtLocal);

        return contentValues;
    }
}
