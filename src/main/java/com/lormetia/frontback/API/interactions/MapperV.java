/*
 * Raw Func1 that maps each GroupOperationResponse through FeedManager.handleMapperV. It passes
 * along the PostsResult captured by create.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.API.PostsResult;
import com.lormetia.frontback.groups.api.models.GroupOperationResponse;

import rx.functions.Func1;

final class MapperV implements Func1 {
    /**
     * Despite its name, this field holds the captured PostsResult, not a FeedManager.
     */
    private final PostsResult owner;

    private MapperV(final PostsResult postsResult) {
        owner = postsResult;
    }

    public static Func1 create(final PostsResult postsResult) {
        return new MapperV(postsResult);
    }

    @Override
    public Object call(final Object o) {
        return FeedManager.handleMapperV(owner, (GroupOperationResponse) o);
    }
}
