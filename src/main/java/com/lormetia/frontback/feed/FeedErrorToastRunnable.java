/*
 * Holds a FeedActivity and a position so that, when run, it calls showEmptyFolderFeedMessage with
 * that position; the private constructor leaves create as the only way to build one.
 */
package com.lormetia.frontback.feed;

final class FeedErrorToastRunnable implements Runnable {
    private final FeedActivity feedActivity;
    private final int position;

    private FeedErrorToastRunnable(FeedActivity feedActivity, int position) {
        this.feedActivity = feedActivity;
        this.position = position;
    }

    public static Runnable create(FeedActivity feedActivity, int position) {
        return new FeedErrorToastRunnable(feedActivity, position);
    }

    @Override
    public void run() {
        feedActivity.showEmptyFolderFeedMessage(position);
    }
}
