/*
 * Merges a CandidatesByEmailsResult arriving through an RxJava stream with the ContactsPayload
 * captured when of() ran, and returns what the owner GroupRepository's combineGroupResult builds.
 * Both the owner and the payload are fixed per instance, so a different payload requires a new
 * mapper.
 */
package com.lormetia.frontback.groups.api.callbacks;

import com.lormetia.frontback.API.ContactsPayload;
import com.lormetia.frontback.groups.api.CandidatesByEmailsResult;

import rx.functions.Func1;

final class GroupDetailMapper implements Func1 {
    private final GroupRepository owner;
    private final ContactsPayload options;

    private GroupDetailMapper(GroupRepository owner, ContactsPayload options) {
        this.owner = owner;
        this.options = options;
    }

    public static Func1 of(GroupRepository owner, ContactsPayload options) {
        return new GroupDetailMapper(owner, options);
    }

    @Override
    public Object call(Object object) {
        CandidatesByEmailsResult result = (CandidatesByEmailsResult) object;
        // The captured options go first and the emitted result second, matching
        // combineGroupResult's parameter order.
        return owner.combineGroupResult(options, result);
    }
}
