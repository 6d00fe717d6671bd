/*
 * Wraps GroupRepository.onErrorReturn as an RxJava Func1 that is bound to a single
 * GroupOperationResponse. Each incoming Throwable is passed along with that captured response, and
 * the method's return value becomes the mapper's output.
 */
package com.lormetia.frontback.groups.api.callbacks;

import com.lormetia.frontback.groups.api.models.GroupOperationResponse;

import rx.functions.Func1;

final class ErrorHandlerMapper implements Func1 {
    private final GroupOperationResponse source;

    private ErrorHandlerMapper(GroupOperationResponse source) {
        this.source = source;
    }

    public static Func1 of(GroupOperationResponse source) {
        return new ErrorHandlerMapper(source);
    }

    @Override
    public Object call(Object object) {
        return GroupRepository.onErrorReturn(source, (Throwable) object);
    }
}
