/*
 * One shared, stateless Rx function that turns a Throwable into a Long through the static
 * CameraDualViewImpl.access$2200, so an error can be replaced by a value.
 */
package com.lormetia.frontback.capture.views;

import rx.functions.Func1;

final class CameraErrorMapper implements Func1<Throwable, Long> {

    private static final CameraErrorMapper INSTANCE = new CameraErrorMapper();

    private CameraErrorMapper() {
    }

    public static Func1<Throwable, Long> getInstance() {
        return INSTANCE;
    }

    @Override
    public Long call(Throwable throwable) {
        return CameraDualViewImpl.access$2200(throwable);
    }
}
