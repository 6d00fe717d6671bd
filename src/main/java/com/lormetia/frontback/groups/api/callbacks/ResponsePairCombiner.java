/*
 * RxJava Func2 that merges two UsersResponse values through the owner's combineUserResponses and
 * returns the combined result. The owner is the only state, and it is fixed when of() builds the
 * combiner.
 */
package com.lormetia.frontback.groups.api.callbacks;

import com.lormetia.frontback.API.UsersResponse;

import rx.functions.Func2;

final class ResponsePairCombiner implements Func2 {
    private final GroupRepository owner;

    private ResponsePairCombiner(GroupRepository owner) {
        this.owner = owner;
    }

    public static Func2 of(GroupRepository owner) {
        return new ResponsePairCombiner(owner);
    }

    @Override
    public Object call(Object first, Object second) {
        UsersResponse a = (UsersResponse) first;
        UsersResponse b = (UsersResponse) second;
        // Both arguments share one type, so the order first, then second is kept exactly as the
        // Func2 receives them.
        return owner.combineUserResponses(a, b);
    }
}
