/*
 * Rx unsubscribe hook that removes one subscriber from a ChannelObservable and unregisters the
 * shared callback from the socket once no subscribers remain.
 */
package com.lormetia.frontback.common.socket;

import rx.Subscriber;
import rx.functions.Action0;

final class UnsubscribeAction implements Action0 {
  private final ChannelObservable owner;
  private final Subscriber subscriber;
  private final String topic;
  private final String event;
  private final Class type;

  private UnsubscribeAction(ChannelObservable owner, Subscriber subscriber, String topic, String event, Class type) {
    this.owner = owner;
    this.subscriber = subscriber;
    this.topic = topic;
    this.event = event;
    this.type = type;
  }

  public static Action0 create(ChannelObservable owner, Subscriber subscriber, String topic, String event, Class type) {
    return new UnsubscribeAction(owner, subscriber, topic, event, type);
  }


  @Override
  public void call() {
    owner.subscribers.remove(subscriber);
    if (owner.subscribers.isEmpty()) {
      // Passes the same type and callback that addSubscriber registered, so the socket's pair
      // lookup finds them.
      owner.phoenixSocket.unsubscribe(topic, event, type, owner.callback);
    }
  }
}
