/*
 * Writes FeedPost objects to the feed_post table through StorIO puts. Updates match the row on
 * post id, feed identifier and feed type. The same three-column key is used by the delete
 * resolver, so one post can have one row per feed. mapToContentValues writes the seven columns
 * that the get resolver reads back; post and count are left out.
 */
package com.lormetia.frontback.common.database.entities;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import com.pushtorefresh.storio.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio.sqlite.queries.UpdateQuery;

public class FeedPostStorIOSQLitePutResolver extends DefaultPutResolver<FeedPost> {

    @NonNull
    @Override
    public InsertQuery mapToInsertQuery(@NonNull FeedPost object) {
        // The insert names only the table, and its values come from mapToContentValues.
        return InsertQuery.builder()
                .table("feed_post")
                .build();
    }

    @NonNull
    @Override
    public UpdateQuery mapToUpdateQuery(@NonNull FeedPost object) {
        // A put of an entry whose post already has a row in the same feed updates that row instead
        // of adding a second one.
        return UpdateQuery.builder()
                .table("feed_post")
                .where("feed_post_post_id = ? AND feed_post_feed_identifier = ? AND feed_post_feed_type = ?")
                .whereArgs(object.postId, object.feedIdentifier, object.feedType)
                .build();
    }

    @NonNull
    @Override
    public ContentValues mapToContentValues(@NonNull FeedPost object) {
        // The capacity of 7 equals the number of columns put below.
        ContentValues contentValues = new ContentValues(7);

        contentValues.put("feed_post_post_id", object.postId);
        contentValues.put("feed_post_order_id", object.orderId);
        contentValues.put("feed_post_feed_identifier", object.feedIdentifier);
        // A null nextBeforeId is stored as NULL, which the get resolver turns back into null.
        contentValues.put("feed_post_next_before_id", object.nextBeforeId);
        // The enum name string is stored, matching what getFeedType parses with valueOf.
        contentValues.put("feed_post_feed_type", object.feedType);
        contentValues.put("feed_post_folder_id", object.folder_id);
        contentValues.put("feed_post_updated_at_local", object.updatedAtLocal);

        return contentValues;
    }
}
