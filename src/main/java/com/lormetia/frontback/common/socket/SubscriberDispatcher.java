/*
 * Fans one socket callback out to every Rx subscriber held in its ChannelObservable's shared list.
 */
package com.lormetia.frontback.common.socket;

import rx.Subscriber;

class SubscriberDispatcher implements PhoenixSocket.Callback {
    final ChannelObservable channel;

    SubscriberDispatcher(ChannelObservable channel) {
        this.channel = channel;
    }

    /**
     * The indexed loop reads the live shared list on each pass, and subscribers that already
     * unsubscribed are skipped.
     */
    @Override public void onNext(Object next) {
        for (int i = 0; i < channel.subscribers.size(); i++) {
            Subscriber subscriber = (Subscriber) channel.subscribers.get(i);
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(next);
            }
        }
    }

    /**
     * An error reaches each subscriber that is still active. The list is not cleared here; removal
     * happens only through each subscriber's unsubscribe action.
     */
    @Override public void onError(Throwable error) {
        for (int i = 0; i < channel.subscribers.size(); i++) {
            Subscriber subscriber = (Subscriber) channel.subscribers.get(i);
            if (!subscriber.isUnsubscribed()) {
                subscriber.onError(error);
            }
        }
    }

    @Override public void onCompleted() {
        for (int i = 0; i < channel.subscribers.size(); i++) {
            Subscriber subscriber = (Subscriber) channel.subscribers.get(i);
            if (!subscriber.isUnsubscribed()) {
                subscriber.onCompleted();
            }
        }
    }
}
