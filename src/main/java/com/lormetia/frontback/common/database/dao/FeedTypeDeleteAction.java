/*
 * Logs how many rows an asynchronous delete removed, tagged with the feed type it was created for.
 * FeedPostStore.deleteFeedPosts subscribes it to the delete result.
 */
package com.lormetia.frontback.common.database.dao;

import com.lormetia.frontback.API.FeedType;

import rx.functions.Action1;

final class FeedTypeDeleteAction implements Action1 {

    private final FeedType feedType;

    private FeedTypeDeleteAction(FeedType feedType) {
        this.feedType = feedType;
    }

    public static Action1 forFeedType(final FeedType feedType) {
        return new FeedTypeDeleteAction(feedType);
    }

    @Override
    public void call(Object o) {
        // The emitted value must be a StorIO DeleteResult, or the cast throws.
        com.pushtorefresh.storio.sqlite.operations.delete.DeleteResult deleteResults = (com.pushtorefresh.storio.sqlite.operations.delete.DeleteResult) o;
        timber.log.Timber.i("delete " + feedType.name() + " Results = " + deleteResults.numberOfRowsDeleted());
    }
}
