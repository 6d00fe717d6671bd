/*
 * Manages one OkHttp web socket shared by all topic and event listeners. subscribe records a type
 * and callback, opens the socket on demand and sends a join for a topic's first listener.
 * unsubscribe removes the pair, sends a leave once the topic has none and closes the socket when
 * the subscriber count falls to zero. Incoming text becomes an Envelope, and each matching
 * listener gets the payload decoded by Gson into its own type. Listener and connection changes
 * lock on subscriberCount, and a handler sends a heartbeat every 25 seconds while connected.
 */
package com.lormetia.frontback.common.socket;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.Pair;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.login.InstallationIdentifier;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONException;

import rx.Observable;

public class PhoenixWebSocket extends WebSocketListener implements PhoenixSocket {

    /**
     * Holds its owner only weakly, so a pending heartbeat message does not keep this socket object
     * alive.
     */
    private final Handler heartbeatHandler = new HeartbeatHandler(this);
    private final Context context;
    private final OkHttpClient client;
    private final Gson gson;
    private final CurrentUserManager sessionStore;
    private WebSocket webSocket;

    /**
     * Maps topic to event to a list of type and callback pairs; unsubscribe finds pairs by
     * equality.
     */
    private final ArrayMap<String, ArrayMap<String, List<Pair<Class, Callback>>>> listeners = new
            ArrayMap<>();

    /**
     * Counts subscribe calls since the socket opened, and also serves as the monitor that
     * serializes listener and connection changes.
     */
    private final AtomicInteger subscriberCount = new AtomicInteger(0);

    public PhoenixWebSocket(Context context, OkHttpClient client, Gson gson,
                            CurrentUserManager sessionStore) {
        this.context = context;
        this.client = client;
        this.gson = gson;
        this.sessionStore = sessionStore;
    }

    public <T> PhoenixSocket subscribe(String topic, String event, Class<T> type,
                                       Callback<T> callback) {
        synchronized (subscriberCount) {
            ArrayMap<String, List<Pair<Class, Callback>>> channel = listeners.get(topic);
            if (channel == null) {
                channel = new ArrayMap<>();
                listeners.put(topic, channel);
            }
            List<Pair<Class, Callback>> list = channel.get(event);
            if (list == null) {
                list = new ArrayList<>();
                channel.put(event, list);
            }
            list.add(new Pair<Class, Callback>(type, callback));
            // Join runs after the pair is added, so the new pair is already included in the
            // topic's count.
            connectAndJoin(topic, true);
            return this;
        }
    }

    public <T> PhoenixSocket unsubscribe(String topic, String event, Class<T> type,
                                         Callback<T> callback) {
        synchronized (subscriberCount) {
            ArrayMap<String, List<Pair<Class, Callback>>> channel = listeners.get(topic);
            if (channel != null) {
                List<Pair<Class, Callback>> list = channel.get(event);
                if (list != null) {
                    // Removal relies on Pair equality, so the caller must pass an equal type and
                    // callback to the ones given to subscribe.
                    list.remove(new Pair<Class, Callback>(type, callback));
                    releaseAndLeave(topic, true);
                }
            }
            return this;
        }
    }

    private void connectAndJoin(String topic, boolean join) {
        synchronized (subscriberCount) {
            if (join) subscriberCount.getAndIncrement();
            // Connecting is lazy: the first subscribe after a close builds a fresh connection from
            // the current auth token and installation id.
            if (webSocket == null) {
                final Request request = new Request.Builder().url(buildUrl()).build();
                this.webSocket = client.newWebSocket(request, this);
                // Reset the counter for Envelope ref
                Envelope.refCounter.set(0);
                // Send heartbeat messages every 25 seconds
                heartbeatHandler.sendEmptyMessageDelayed(0, 25000);
            }
            if (join) {
                // If count is 1, it means we just added it
                int count = countListeners(topic);
                if(count == 1) {
                    webSocket.send(gson.toJson(new Envelope(topic, "phx_join")));
                }
            }
        }
    }

    private String buildUrl() {
        // Both values are read at connect time, so a changed token takes effect only on the next
        // connection.
        return context.getString(R.string.frontback_websocket) + "?authentication_token=" + sessionStore
                .getAuthToken() + "&real_device_token=" + InstallationIdentifier.getInstallationId();
    }

    private void releaseAndLeave(String topic, boolean leave) {
        synchronized (subscriberCount) {
            if (webSocket != null) {
                if (leave) {
                    // A leave is sent only once the topic has no listeners left on any of its
                    // events.
                    int count = countListeners(topic);
                    if(count == 0) {
                        webSocket.send(gson.toJson(new Envelope(topic, "phx_leave")));
                    }
                }
                // With leave false the count is only read. At zero, the heartbeat stops, the
                // socket closes with code 1000 and the field is cleared, so the next subscribe
                // reconnects.
                int count = subscriberCount.get();
                if (leave) count = subscriberCount.decrementAndGet();
                if (count == 0) {
                    // No subscribers left
                    heartbeatHandler.removeMessages(0);
                    webSocket.close(1000, null);
                    webSocket = null;
                }
            }
        }
    }

    /**
     * Sums listeners across all events of the topic; a topic with no entry gives 0.
     */
    private int countListeners(String topic) {
        synchronized (subscriberCount) {
            final ArrayMap<String, List<Pair<Class, Callback>>> map = listeners.get(topic);
            int count = 0;
            if(map != null) {
                for (int i = 0; i < map.size(); i++) {
                    count += map.valueAt(i).size();
                }
            }
            return count;
        }
    }

    @Override public <T> Observable<T> observe(String topic, String event, final Class<T> type) {
        // Nothing reaches the socket until the observable is subscribed. Each call makes a
        // separate ChannelObservable with its own dispatcher.
        return Observable.create(new ChannelObservable(this, topic, event, type));
    }

    @Override public void push(String topic, String event, Object payload) {
        if (webSocket != null) {
            // Dropped while no socket is open; a null payload is sent as an empty JSON object.
            webSocket.send(gson.toJson(new Envelope(topic, event,
                    payload != null ? gson.toJson(payload) : "{}")));
        }
    }

    @Override public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        synchronized (subscriberCount) {
            // Wraps the cause and response once and reports the same exception to every registered
            // callback. Listeners are kept here, unlike in onClosed.
            Throwable e = new WebSocketFailureException(t, response);
            for (int i = 0; i < listeners.size(); i++) {
                ArrayMap<String, List<Pair<Class, Callback>>> channel = listeners.valueAt(i);
                for (int j = 0; j < channel.size(); j++) {
                    List<Pair<Class, Callback>> callbacks = channel.valueAt(j);
                    for (int k = 0; k < callbacks.size(); k++) {
                        callbacks.get(k).second.onError(e);
                    }
                }
            }
        }
    }

    @Override public void onMessage(WebSocket webSocket, String text) {
        try {
            timber.log.Timber.w("onMessage() called with: " + "text = [" + text + "]");
            // Malformed JSON is reported to all listeners as a failure rather than propagated from
            // the listener method.
            dispatch(new Envelope(text));
        } catch (JSONException e) {
            onFailure(webSocket, e, null);
        }
    }

    private void dispatch(Envelope envelope) {
        synchronized (subscriberCount) {
            // The lookup goes by topic, then by event; messages with no matching listener are
            // dropped. Each listener gets its own decode of the payload into its registered type.
            ArrayMap<String, List<Pair<Class, Callback>>> listeners = this.listeners.get(envelope.topic);
            if (listeners != null) {
                List<Pair<Class, Callback>> subscribers = listeners.get(envelope.event);
                if (subscribers != null) {
                    for (int index = 0; index < subscribers.size(); index++) {
                        Pair<Class, Callback> subscriber = subscribers.get(index);
                        subscriber.second.onNext(gson.fromJson(envelope.payload, subscriber.first));
                    }
                }
            }
        }
    }

    @Override public void onOpen(WebSocket webSocket, Response response) {
        timber.log.Timber.w("onOpen() called with: " + "response = [" + response + "]");
    }

    @Override public void onClosing(WebSocket webSocket, int code, String reason) {
        timber.log.Timber.w("onClosing() called with: " + "code = [" + code + "], reason = [" + reason + "]");
        synchronized (subscriberCount) {
            // A close from the other side resets the count and drops the socket so that a later
            // subscribe opens a new one. Listeners stay registered until onClosed.
            subscriberCount.set(0);
            webSocket.close(1000, null);
            this.webSocket = null;
            heartbeatHandler.removeMessages(0);
        }
    }

    @Override public void onClosed(WebSocket webSocket, int code, String reason) {
        timber.log.Timber.w("onClosed() called with: " + "code = [" + code + "], reason = [" + reason + "]");
        synchronized (subscriberCount) {
            for (int i = 0; i < listeners.size(); i++) {
                ArrayMap<String, List<Pair<Class, Callback>>> channel = listeners.valueAt(i);
                for (int j = 0; j < channel.size(); j++) {
                    List<Pair<Class, Callback>> callbacks = channel.valueAt(j);
                    for (int k = 0; k < callbacks.size(); k++) {
                        callbacks.get(k).second.onCompleted();
                    }
                }
            }
            // Every callback is completed before all listeners are forgotten, so subscribers must
            // subscribe again after a close.
            listeners.clear();
        }
    }

    private void sendHeartBeat() {
        timber.log.Timber.w("sendHeartBeat() called");
        synchronized (subscriberCount) {
            // Reschedules itself, so heartbeats continue every 25 s until a close removes message
            // 0.
            push("phoenix", "heartbeat", null);
            heartbeatHandler.sendEmptyMessageDelayed(0, 25000);
        }
    }

    private static class HeartbeatHandler extends Handler {
        private final WeakReference<PhoenixWebSocket> owner;

        HeartbeatHandler(PhoenixWebSocket owner) {
            this.owner = new WeakReference<>(owner);
        }

        /**
         * The heartbeat is skipped once the owning socket object has been garbage-collected.
         */
        @Override public void handleMessage(Message msg) {
            PhoenixWebSocket owner = this.owner.get();
            if (owner != null) {
                owner.sendHeartBeat();
            }
        }
    }
}
