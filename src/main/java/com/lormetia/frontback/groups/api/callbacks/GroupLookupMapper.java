/*
 * Maps each String emitted into an RxJava stream to owner.fetchGroupDetails, combined with the
 * GroupWrapper request captured when of() ran. A new mapper is needed for each request.
 */
package com.lormetia.frontback.groups.api.callbacks;

import com.lormetia.frontback.groups.api.models.GroupWrapper;

import rx.functions.Func1;

final class GroupLookupMapper implements Func1 {
    private final GroupRepository owner;
    private final GroupWrapper request;

    private GroupLookupMapper(GroupRepository owner, GroupWrapper request) {
        this.owner = owner;
        this.request = request;
    }

    public static Func1 of(GroupRepository owner, GroupWrapper request) {
        return new GroupLookupMapper(owner, request);
    }

    @Override
    public Object call(Object object) {
        String token = (String) object;
        // The captured request goes first and the emitted string second, matching
        // fetchGroupDetails' parameters.
        return owner.fetchGroupDetails(request, token);
    }
}
