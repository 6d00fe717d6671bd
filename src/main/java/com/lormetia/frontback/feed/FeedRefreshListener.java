/*
 * Adapter that forwards the feed adapter's change callback to FeedActivity.refreshIfNeeded,
 * holding only the activity; create is the only way to build one.
 */
package com.lormetia.frontback.feed;

import com.lormetia.frontback.feed.adapters.FeedAdapter;

final class FeedRefreshListener implements FeedAdapter.OnFeedChangedListener {
    private final FeedActivity feedActivity;

    private FeedRefreshListener(FeedActivity feedActivity) {
        this.feedActivity = feedActivity;
    }

    public static FeedAdapter.OnFeedChangedListener create(FeedActivity feedActivity) {
        return new FeedRefreshListener(feedActivity);
    }

    @Override
    public void onFeedChanged() {
        feedActivity.refreshIfNeeded();
    }
}
