/*
 * Pulls the group out of each operation event by treating it as a GroupApiResponse and calling
 * getGroup(). One stateless instance is shared.
 */
package com.lormetia.frontback.groups.api.callbacks;

import com.lormetia.frontback.groups.api.models.GroupApiResponse;
import com.lormetia.frontback.groups.api.models.GroupOperationResponse;

import rx.functions.Func1;

final class GroupFromEventExtractor implements Func1 {
    private static final GroupFromEventExtractor INSTANCE = new GroupFromEventExtractor();

    private GroupFromEventExtractor() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object object) {
        GroupOperationResponse event = (GroupOperationResponse) object;
        // An event that is a GroupOperationResponse but not a GroupApiResponse throws
        // ClassCastException here, and a null event throws NullPointerException on getGroup().
        return ((GroupApiResponse) event).getGroup();
    }
}
