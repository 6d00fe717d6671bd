/*
 * Maps each emitted list of ids through owner.mapIds, combined with the PostsResult captured when
 * of() created the mapper. A new instance is needed for different options.
 */
package com.lormetia.frontback.groups.api.callbacks;

import java.util.ArrayList;

import com.lormetia.frontback.API.PostsResult;

import rx.functions.Func1;

final class ListMapper implements Func1 {
    private final GroupRepository owner;
    private final PostsResult options;

    private ListMapper(GroupRepository owner, PostsResult options) {
        this.owner = owner;
        this.options = options;
    }

    public static Func1 of(GroupRepository owner, PostsResult options) {
        return new ListMapper(owner, options);
    }

    @Override
    public Object call(Object object) {
        // Generic types are erased, so this cast checks only that the value is an ArrayList. A
        // non-Long element surfaces later, when it is read as a Long.
        ArrayList<Long> ids = (ArrayList<Long>) object;
        return owner.mapIds(options, ids);
    }
}
