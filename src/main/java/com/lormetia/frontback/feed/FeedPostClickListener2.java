/*
 * PaginatedAdapter item consumer that casts each item to FeedPost and passes it to the activity's
 * requestFeedPage; an item of any other type ends in a ClassCastException.
 */
package com.lormetia.frontback.feed;

import com.lormetia.frontback.common.adapters.PaginatedAdapter;
import com.lormetia.frontback.common.database.entities.FeedPost;

final class FeedPostClickListener2 implements PaginatedAdapter.ItemConsumer {
    private final FeedActivity feedActivity;

    private FeedPostClickListener2(FeedActivity feedActivity) {
        this.feedActivity = feedActivity;
    }

    public static PaginatedAdapter.ItemConsumer create(FeedActivity feedActivity) {
        return new FeedPostClickListener2(feedActivity);
    }

    @Override
    public void accept(Object item) {
        feedActivity.requestFeedPage((FeedPost) item);
    }
}
