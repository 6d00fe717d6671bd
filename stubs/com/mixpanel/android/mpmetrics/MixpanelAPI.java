// Stand-in for Mixpanel's MixpanelAPI: keeps tracked events and identity in memory; sends nothing.
package com.mixpanel.android.mpmetrics;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class MixpanelAPI {
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private volatile String distinctId = UUID.randomUUID().toString();

    private MixpanelAPI() {}

    public static MixpanelAPI getInstance(Context context, String token) { return new MixpanelAPI(); }

    public void track(String eventName, JSONObject properties) {
        events.add(properties == null ? eventName : eventName + " " + properties);
    }
    public void flush() {}
    public void identify(String distinctId) { this.distinctId = distinctId; }
    public void alias(String alias, String original) { if (original == null || original.equals(distinctId)) distinctId = alias; }
    public String getDistinctId() { return distinctId; }
    public List<String> getTrackedEvents() { return new ArrayList<>(events); }
}
