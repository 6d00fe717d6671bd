/*
 * One shared, stateless Rx action that passes each emitted Long to the static
 * CameraDualViewImpl.access$2500; it holds no view, so every subscriber can reuse it.
 */
package com.lormetia.frontback.capture.views;

import rx.functions.Action1;

final class CameraDurationConsumer implements Action1<Long> {

    private static final CameraDurationConsumer INSTANCE = new CameraDurationConsumer();

    private CameraDurationConsumer() {
    }

    public static Action1<Long> getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Long aLong) {
        CameraDualViewImpl.access$2500(aLong);
    }
}
