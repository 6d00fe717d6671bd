/*
 * Maps a post from the suggestion's post stream to a feed request for the bound query, continuing
 * from that post's next-before id and post id. The request is subscribed on the IO scheduler.
 */
package com.lormetia.frontback.search.adapters.vh;

import com.lormetia.frontback.API.FeedParam;
import com.lormetia.frontback.common.database.entities.FeedPost;

import rx.functions.Func1;
import rx.schedulers.Schedulers;

final class FetchPostsFunc implements Func1 {

    private final FeedSuggestionViewHolder holder;

    private FetchPostsFunc(FeedSuggestionViewHolder holder) {
        this.holder = holder;
    }

    public static FetchPostsFunc create(FeedSuggestionViewHolder holder) {
        return new FetchPostsFunc(holder);
    }

    @Override
    public Object call(Object item) {
        FeedPost post = (FeedPost)item;
        // Reads holder.suggestion when the post arrives, so each request uses whichever suggestion
        // is bound at that moment.
        return holder.feedManager.getFeed(FeedParam.FeedParamBuilder.from(holder.suggestion.query)
                .nextBefore(post.getNextBeforeId())
                .post(post.getPostId())
                .build()).subscribeOn(Schedulers.io());
    }

}
