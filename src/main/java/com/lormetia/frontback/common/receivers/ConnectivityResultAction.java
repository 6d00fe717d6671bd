/*
 * Serves as the shared, stateless success callback for `ConnectivityReceiver`'s pipeline; it
 * ignores every item, since the pipeline is run only for its side effects.
 */
package com.lormetia.frontback.common.receivers;

import rx.functions.Action1;

final class ConnectivityResultAction implements Action1<Object> {
    private static final ConnectivityResultAction INSTANCE = new ConnectivityResultAction();

    private ConnectivityResultAction() {
    }

    public static Action1<Object> getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object messages) {
        //no op
    }
}
