/*
 * Shares one socket registration among all Rx subscribers of a topic and event pair. The first
 * subscriber registers this observable's dispatcher callback with the socket, and every subscriber
 * is added to the shared list. Each subscriber also gets an unsubscribe action that removes it and
 * unregisters the callback once the list is empty.
 */
package com.lormetia.frontback.common.socket;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

class ChannelObservable implements Observable.OnSubscribe {
    final PhoenixWebSocket phoenixSocket;
    final String topic;
    final String event;
    final Class type;
    final List subscribers;
    final PhoenixSocket.Callback callback;

    ChannelObservable(PhoenixWebSocket phoenixSocket, String topic, String event, Class type) {
        this.phoenixSocket = phoenixSocket;
        this.topic = topic;
        this.event = event;
        this.type = type;
        subscribers = new ArrayList();
        callback = new SubscriberDispatcher(this);
    }

    @Override
    public void call(Object subscriber) {
        addSubscriber((Subscriber)subscriber);
    }

    public void addSubscriber(Subscriber subscriber) {
        // Registering only while the list is empty keeps one callback per observable, however many
        // subscribers join.
        if (subscribers.isEmpty()) {
            phoenixSocket.subscribe(topic, event, type, callback);
        }
        subscribers.add(subscriber);
        subscriber.add(Subscriptions.create(UnsubscribeAction.create(this, subscriber, topic, event, type)));
    }
}
