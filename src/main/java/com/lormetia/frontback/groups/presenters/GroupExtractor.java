/*
 * Stateless Rx mapping function that unwraps a GroupOperationResponse into its group, with one
 * shared instance for every caller; any other item type fails the cast with ClassCastException.
 */
package com.lormetia.frontback.groups.presenters;

import com.lormetia.frontback.groups.api.models.GroupOperationResponse;

import rx.functions.Func1;

final class GroupExtractor implements Func1 {

    private static final GroupExtractor instance = new GroupExtractor();

    private GroupExtractor() { }

    public static Func1 getInstance() {
        return instance;
    }

    @Override public Object call(Object reponse) {
        return ((GroupOperationResponse) reponse).getGroup();
    }
}
