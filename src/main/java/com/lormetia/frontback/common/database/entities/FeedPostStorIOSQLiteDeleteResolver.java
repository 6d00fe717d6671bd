/*
 * Builds StorIO delete queries for FeedPost. A row is identified by three columns together: post
 * id, feed identifier and feed type name.
 */
package com.lormetia.frontback.common.database.entities;

import android.support.annotation.NonNull;

import com.pushtorefresh.storio.sqlite.operations.delete.DefaultDeleteResolver;

public class FeedPostStorIOSQLiteDeleteResolver extends DefaultDeleteResolver<FeedPost> {

    @NonNull
    @Override
    public com.pushtorefresh.storio.sqlite.queries.DeleteQuery mapToDeleteQuery(@NonNull FeedPost object) {
        // The same post can appear in several feeds, so a delete removes it only from the feed
        // named by the object's feedIdentifier and feedType.
        return com.pushtorefresh.storio.sqlite.queries.DeleteQuery.builder()
                .table("feed_post")
                .where("feed_post_post_id = ? AND feed_post_feed_identifier = ? AND feed_post_feed_type = ?")
                .whereArgs(object.postId, object.feedIdentifier, object.feedType)
                .build();
    }
}
