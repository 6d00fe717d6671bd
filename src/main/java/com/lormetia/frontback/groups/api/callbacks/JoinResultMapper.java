/*
 * Extracts groups from each GroupsListResponse by calling the static GroupRepository.extractGroups
 * and returning its value. The mapper holds no state, so the single INSTANCE is shared by every
 * caller.
 */
package com.lormetia.frontback.groups.api.callbacks;

import rx.functions.Func1;

import com.lormetia.frontback.groups.api.models.GroupsListResponse;

final class JoinResultMapper implements Func1 {
    private static final JoinResultMapper INSTANCE = new JoinResultMapper();

    private JoinResultMapper() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object object) {
        // A value of another type fails here with ClassCastException.
        GroupsListResponse response = (GroupsListResponse) object;
        return GroupRepository.extractGroups(response);
    }
}
