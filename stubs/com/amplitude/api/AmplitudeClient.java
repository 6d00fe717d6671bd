// Stand-in for Amplitude's AmplitudeClient: keeps the logged events in memory (readable by tests); sends nothing.
package com.amplitude.api;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AmplitudeClient {
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private volatile String userId;
    private volatile String apiKey;

    public AmplitudeClient initialize(Context context, String apiKey) { this.apiKey = apiKey; return this; }
    public AmplitudeClient enableForegroundTracking(Application app) { return this; }
    public AmplitudeClient enableLogging(boolean enable) { return this; }
    public AmplitudeClient trackSessionEvents(boolean track) { return this; }

    public void logEvent(String eventType) { logEvent(eventType, null); }
    public void logEvent(String eventType, JSONObject properties) {
        events.add(properties == null ? eventType : eventType + " " + properties);
    }

    public AmplitudeClient setUserId(String userId) { this.userId = userId; return this; }
    public String getUserId() { return userId; }
    public List<String> getLoggedEvents() { return new ArrayList<>(events); }
}
