/*
 * Converts each emitted List through the static GroupRepository.mapListResult, together with the
 * ContactsPayload fixed at creation, and returns the result. It holds no reference to a repository
 * instance.
 */
package com.lormetia.frontback.groups.api.callbacks;

import java.util.List;

import com.lormetia.frontback.API.ContactsPayload;

import rx.functions.Func1;

final class ListResultMapper implements Func1 {
    private final ContactsPayload options;

    private ListResultMapper(ContactsPayload options) {
        this.options = options;
    }

    public static Func1 of(ContactsPayload options) {
        return new ListResultMapper(options);
    }

    @Override
    public Object call(Object object) {
        // The element type is unchecked at runtime because of erasure, so only the List type
        // itself is verified here.
        List<Object> items = (List<Object>) object;
        return GroupRepository.mapListResult(options, items);
    }
}
