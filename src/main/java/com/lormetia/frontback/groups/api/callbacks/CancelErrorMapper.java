/*
 * Adapts GroupRepository.onErrorCancel to an RxJava Func1, passing each emitted Throwable on and
 * returning its result. The mapper holds no state, so one shared instance serves every caller.
 */
package com.lormetia.frontback.groups.api.callbacks;

import rx.functions.Func1;

final class CancelErrorMapper implements Func1 {
    private static final CancelErrorMapper INSTANCE = new CancelErrorMapper();

    private CancelErrorMapper() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object object) {
        return GroupRepository.onErrorCancel((Throwable) object);
    }
}
