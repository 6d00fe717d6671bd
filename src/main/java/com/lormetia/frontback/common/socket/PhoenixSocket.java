/*
 * Socket contract: observe a topic's event as typed values, push payloads, and receive results
 * through callbacks.
 */
package com.lormetia.frontback.common.socket;

import rx.Observable;

public interface PhoenixSocket {
    <T> Observable<T> observe(String topic, String event, Class<T> type);

    void push(String topic, String event, Object payload);

    interface Callback<T> {
        void onNext(T next);
        void onError(Throwable error);
        void onCompleted();
    }
}
