/*
 * Wire message of topic, event, payload text and ref, either built for sending or parsed from
 * received JSON text.
 */
package com.lormetia.frontback.common.socket;

import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

class Envelope {
    /**
     * Shared by all envelopes. Each new envelope takes the next value as its ref (1, 2, 3…) until
     * the socket resets it to 0 on connecting.
     */
    static final AtomicLong refCounter = new AtomicLong();

    String topic;
    String event;
    String payload;
    String ref = String.valueOf(refCounter.incrementAndGet());

    Envelope() {
    }

    Envelope(String topic, String event, String payload) {
        this.topic = topic;
        this.event = event;
        this.payload = payload;
    }

    Envelope(String topic, String event) {
        this(topic, event, "{}");
    }

    /**
     * Parsing replaces the auto-assigned ref with the received one. A payload that has a body
     * field yields that field's string; otherwise the whole payload object becomes JSON text. A
     * missing topic, event, ref or payload throws JSONException.
     */
    Envelope(String responseText) throws JSONException {
        JSONObject json = new JSONObject(responseText);
        this.topic = json.getString("topic");
        this.event = json.getString("event");
        this.ref = json.getString("ref");
        json = json.getJSONObject("payload");

        if (json.has("body")) {
            this.payload = json.getString("body");
        } else {
            this.payload = json.toString();
        }
    }

    @Override
    public String toString() {
        return "Envelope{" +
                "topic='" + topic + '\'' +
                ", event='" + event + '\'' +
                ", payload=" + payload +
                ", ref=" + ref +
                '}';
    }
}
