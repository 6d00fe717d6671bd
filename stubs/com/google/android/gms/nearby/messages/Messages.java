// Stand-in for Nearby Messages: no radio here. Messages published through this process reach the other subscribers of this process only (no other device is near).
package com.google.android.gms.nearby.messages;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Messages {
    private final Map<Message, GoogleApiClient> published = new LinkedHashMap<>();
    private final Map<MessageListener, GoogleApiClient> subscribers = new LinkedHashMap<>();

    private static PendingResult<Status> result(GoogleApiClient client) {
        return new PendingResult<>(client != null && client.isConnected() ? Status.RESULT_SUCCESS
                : new Status(CommonStatusCodes.API_NOT_CONNECTED));
    }

    public PendingResult<Status> publish(GoogleApiClient client, Message message) {
        List<MessageListener> others;
        synchronized (this) {
            if (client == null || !client.isConnected()) return result(client);
            published.put(message, client);
            others = othersOf(client);
        }
        for (MessageListener l : others) l.onFound(message);
        return result(client);
    }

    public PendingResult<Status> unpublish(GoogleApiClient client, Message message) {
        List<MessageListener> others;
        synchronized (this) {
            if (published.remove(message) == null) return result(client);
            others = othersOf(client);
        }
        for (MessageListener l : others) l.onLost(message);
        return result(client);
    }

    /**
     * The options are ignored, so the subscription never expires and SubscribeCallback.onExpired
     * is never called; in Play services the strategy's time to live ends it and calls onExpired.
     */
    public PendingResult<Status> subscribe(GoogleApiClient client, MessageListener listener, SubscribeOptions options) {
        List<Message> found = new ArrayList<>();
        synchronized (this) {
            if (client == null || !client.isConnected()) return result(client);
            subscribers.put(listener, client);
            for (Map.Entry<Message, GoogleApiClient> e : published.entrySet()) if (e.getValue() != client) found.add(e.getKey());
        }
        for (Message m : found) listener.onFound(m);
        return result(client);
    }

    public synchronized PendingResult<Status> unsubscribe(GoogleApiClient client, MessageListener listener) {
        subscribers.remove(listener);
        return result(client);
    }

    private List<MessageListener> othersOf(GoogleApiClient client) {
        List<MessageListener> out = new ArrayList<>();
        for (Map.Entry<MessageListener, GoogleApiClient> e : subscribers.entrySet()) if (e.getValue() != client) out.add(e.getKey());
        return out;
    }
}
