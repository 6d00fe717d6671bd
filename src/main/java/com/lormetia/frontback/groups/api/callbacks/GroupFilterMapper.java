/*
 * Turns each GroupOperationResponse event into whatever the owner's createGroupFilter returns,
 * using two booleans fixed when of() builds the mapper. Each flag combination needs its own
 * instance, because the flags cannot change afterwards.
 */
package com.lormetia.frontback.groups.api.callbacks;

import com.lormetia.frontback.groups.api.models.GroupOperationResponse;

import rx.functions.Func1;

final class GroupFilterMapper implements Func1 {
    private final GroupRepository owner;
    private final boolean flagOne;
    private final boolean flagTwo;

    private GroupFilterMapper(GroupRepository owner, boolean flagOne, boolean flagTwo) {
        this.owner = owner;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
    }

    public static Func1 of(GroupRepository owner, boolean flagOne, boolean flagTwo) {
        return new GroupFilterMapper(owner, flagOne, flagTwo);
    }

    @Override
    public Object call(Object object) {
        GroupOperationResponse event = (GroupOperationResponse) object;
        // The arguments follow createGroupFilter's signature: flagOne, then flagTwo, then the
        // event. Swapping the two booleans would silently change the result, because both have the
        // same type.
        return owner.createGroupFilter(flagOne, flagTwo, event);
    }
}
