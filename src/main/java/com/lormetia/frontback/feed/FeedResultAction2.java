/*
 * Raw Action1 that passes each result, typed only as Object, together with the bound position to
 * FeedActivity.displayFeedPage, so the activity must handle whatever type arrives.
 */
package com.lormetia.frontback.feed;

import rx.functions.Action1;

final class FeedResultAction2 implements Action1 {
    private final FeedActivity feedActivity;
    private final int position;

    private FeedResultAction2(FeedActivity feedActivity, int position) {
        this.feedActivity = feedActivity;
        this.position = position;
    }

    public static Action1 create(FeedActivity feedActivity, int position) {
        return new FeedResultAction2(feedActivity, position);
    }

    @Override
    public void call(Object result) {
        feedActivity.displayFeedPage(position, result);
    }
}
