/*
 * Adapter that forwards the presenter's scroll-to-top request to FeedActivity.scrollToTop; the
 * private constructor leaves create as the only way to build one.
 */
package com.lormetia.frontback.feed;

import com.lormetia.frontback.feed.actions.NewFrontbacksPresenter;

final class FeedReloadListener implements NewFrontbacksPresenter.ScrollToTopListener {
    private final FeedActivity feedActivity;

    private FeedReloadListener(FeedActivity feedActivity) {
        this.feedActivity = feedActivity;
    }

    public static NewFrontbacksPresenter.ScrollToTopListener create(FeedActivity feedActivity) {
        return new FeedReloadListener(feedActivity);
    }

    @Override
    public void scrollToTop() {
        feedActivity.scrollToTop();
    }
}
