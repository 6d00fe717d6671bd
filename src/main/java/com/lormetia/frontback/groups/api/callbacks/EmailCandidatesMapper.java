/*
 * Stateless singleton Func1 that converts each emitted ExternalMembership through
 * GroupRepository.mapExternalMembership; an item of any other type fails the cast with
 * ClassCastException.
 */
package com.lormetia.frontback.groups.api.callbacks;

import com.lormetia.frontback.groups.api.models.ExternalMembership;

import rx.functions.Func1;

final class EmailCandidatesMapper implements Func1 {
    private final static EmailCandidatesMapper INSTANCE = new EmailCandidatesMapper();

    private EmailCandidatesMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return GroupRepository.mapExternalMembership((ExternalMembership) o);
    }

}
