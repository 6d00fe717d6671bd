package com.lormetia.frontback.common.database.entities;

import android.support.annotation.NonNull;

import com.f.a.c.b.a.a_2;

public class FeedPostStorIOSQLiteDeleteResolver extends a_2<FeedPost> {

    @NonNull
    @Override
    public com.f.a.c.c.a_2 mapToDeleteQuery(@NonNull FeedPost object) {
        // A row is keyed by post id, feed identifier and feed type together, so one post can sit
        // in several feeds.
        return com.f.a.c.c.a_2.d()
                .a("feed_post")
                .a("feed_post_post_id = ? AND feed_post_feed_identifier = ? AND feed_post_feed_type = ?")
                .a(object.postId, object.feedIdentifier, object.feedType)
                .a();
    }
}
