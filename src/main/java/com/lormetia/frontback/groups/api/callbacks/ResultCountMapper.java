/*
 * Produces a count from each GroupsListResponse by calling the static GroupRepository.countResults
 * with the PostsResult captured at creation. A new mapper is needed for different options.
 */
package com.lormetia.frontback.groups.api.callbacks;

import com.lormetia.frontback.API.PostsResult;
import com.lormetia.frontback.groups.api.models.GroupsListResponse;

import rx.functions.Func1;

final class ResultCountMapper implements Func1 {
    private final PostsResult options;

    private ResultCountMapper(PostsResult options) {
        this.options = options;
    }

    public static Func1 of(PostsResult options) {
        return new ResultCountMapper(options);
    }

    @Override
    public Object call(Object object) {
        GroupsListResponse list = (GroupsListResponse) object;
        // The captured options go first and the emitted list second. A non-GroupsListResponse
        // input fails the cast above with ClassCastException.
        return GroupRepository.countResults(options, list);
    }
}
