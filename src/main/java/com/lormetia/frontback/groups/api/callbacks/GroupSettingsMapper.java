/*
 * Applies settings by passing the GroupWrapper request captured at creation and each emitted
 * GroupWrapper to owner.applyGroupSettings, and returns that method's result.
 */
package com.lormetia.frontback.groups.api.callbacks;

import com.lormetia.frontback.groups.api.models.GroupWrapper;

import rx.functions.Func1;

final class GroupSettingsMapper implements Func1 {
    private final GroupRepository owner;
    private final GroupWrapper request;

    private GroupSettingsMapper(GroupRepository owner, GroupWrapper request) {
        this.owner = owner;
        this.request = request;
    }

    public static Func1 of(GroupRepository owner, GroupWrapper request) {
        return new GroupSettingsMapper(owner, request);
    }

    @Override
    public Object call(Object object) {
        GroupWrapper wrapper = (GroupWrapper) object;
        // Both values are GroupWrapper, so the compiler cannot catch a swapped order. The request
        // must be first and the emitted wrapper second.
        return owner.applyGroupSettings(request, wrapper);
    }
}
