/*
 * Rebuilds a PostReason from one post_reason cursor row. The CompactUser is not read here, so a
 * loaded reason has compactUser null, while the constructor's updatedAtLocal is replaced by the
 * stored value.
 */
package com.lormetia.frontback.common.database.entities;

import android.database.Cursor;

import com.pushtorefresh.storio.sqlite.operations.get.DefaultGetResolver;

public class PostReasonStorIOSQLiteGetResolver extends DefaultGetResolver<PostReason> {
    @Override
    public PostReason mapFromCursor(Cursor cursor) {
        PostReason object = new PostReason();

        object.postId = cursor.getLong(cursor.getColumnIndex("post_reason_post_id"));
        object.reason = cursor.getString(cursor.getColumnIndex("post_reason_reason"));
        object.userId = cursor.getLong(cursor.getColumnIndex("post_reason_user_id"));
        object.updatedAtLocal = cursor.getLong(cursor.getColumnIndex("post_reason_updated_at_local"));

        return object;
    }
}
