/*
 * Pairs each Throwable reaching this RxJava Func1 with the GroupOperationResponse captured when
 * of() built it, and returns GroupRepository.onErrorUntilGroup's result. Each source needs its own
 * instance, because the response is fixed per object.
 */
package com.lormetia.frontback.groups.api.callbacks;

import com.lormetia.frontback.groups.api.models.GroupOperationResponse;

import rx.functions.Func1;

final class ErrorForGroupMapper implements Func1 {
    private final GroupOperationResponse source;

    private ErrorForGroupMapper(GroupOperationResponse source) {
        this.source = source;
    }

    public static Func1 of(GroupOperationResponse source) {
        return new ErrorForGroupMapper(source);
    }

    @Override
    public Object call(Object object) {
        return GroupRepository.onErrorUntilGroup(source, (Throwable) object);
    }
}
