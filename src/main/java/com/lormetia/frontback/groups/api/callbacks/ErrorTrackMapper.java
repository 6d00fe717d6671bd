/*
 * Lets GroupRepository.onErrorTrack serve as an RxJava Func1. Each Throwable passes straight
 * through, and the result is returned from one shared instance.
 */
package com.lormetia.frontback.groups.api.callbacks;

import rx.functions.Func1;

final class ErrorTrackMapper implements Func1 {
    private static final ErrorTrackMapper INSTANCE = new ErrorTrackMapper();

    private ErrorTrackMapper() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object object) {
        // A non-Throwable input fails this cast with ClassCastException.
        return GroupRepository.onErrorTrack((Throwable) object);
    }
}
