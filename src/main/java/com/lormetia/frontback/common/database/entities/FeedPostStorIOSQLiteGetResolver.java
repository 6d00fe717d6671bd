/*
 * Rebuilds a FeedPost from a feed_post cursor row, reading each column by name. The post and count
 * are not stored in the row; they stay null and 1 until the caller sets them.
 */
package com.lormetia.frontback.common.database.entities;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.pushtorefresh.storio.sqlite.operations.get.DefaultGetResolver;

public class FeedPostStorIOSQLiteGetResolver extends DefaultGetResolver<FeedPost> {

    @NonNull
    @Override
    public FeedPost mapFromCursor(@NonNull Cursor cursor) {
        FeedPost object = new FeedPost();
        object.postId = cursor.getLong(cursor.getColumnIndex("feed_post_post_id"));
        object.orderId = cursor.getLong(cursor.getColumnIndex("feed_post_order_id"));
        object.feedIdentifier = cursor.getString(cursor.getColumnIndex("feed_post_feed_identifier"));
        // NULL stays null rather than becoming 0. hasNextId treats the two the same, but
        // getNextBeforeId returns them differently.
        if (!cursor.isNull(cursor.getColumnIndex("feed_post_next_before_id"))) {
            object.nextBeforeId = cursor.getLong(cursor.getColumnIndex("feed_post_next_before_id"));
        }
        object.feedType = cursor.getString(cursor.getColumnIndex("feed_post_feed_type"));
        object.folder_id = cursor.getString(cursor.getColumnIndex("feed_post_folder_id"));
        // This replaces the creation time that the constructor assigned with the time stored in
        // the row.
        object.updatedAtLocal = cursor.getLong(cursor.getColumnIndex("feed_post_updated_at_local"));
        return object;
    }
}
