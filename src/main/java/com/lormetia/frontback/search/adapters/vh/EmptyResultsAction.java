/*
 * Hides the suggestion adapter's loading indicator when a fetched page comes back with no posts,
 * and leaves it alone when posts arrived. Each emitted value must be a PostsResult, or the cast
 * throws.
 */
package com.lormetia.frontback.search.adapters.vh;

import com.lormetia.frontback.API.PostsResult;

import rx.functions.Action1;

final class EmptyResultsAction implements Action1 {

    private final FeedSuggestionViewHolder holder;

    private EmptyResultsAction(FeedSuggestionViewHolder holder) {
        this.holder = holder;
    }

    public static EmptyResultsAction create(FeedSuggestionViewHolder holder) {
        return new EmptyResultsAction(holder);
    }

    @Override
    public void call(Object object) {
        // hasPosts is the only part of the result read here; the posts themselves are not added to
        // the adapter by this action.
        PostsResult result = (PostsResult)object;
        if(!result.hasPosts()) {
            holder.adapter.hideLoading();
        }
    }

}
