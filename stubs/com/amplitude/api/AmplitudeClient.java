// Stand-in for Amplitude's AmplitudeClient: records and sends nothing.
package com.amplitude.api;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

public class AmplitudeClient {
    private volatile String userId;
    private volatile String apiKey;

    public AmplitudeClient initialize(Context context, String apiKey) { this.apiKey = apiKey; return this; }
    public AmplitudeClient enableForegroundTracking(Application app) { return this; }
    public AmplitudeClient enableLogging(boolean enable) { return this; }
    public AmplitudeClient trackSessionEvents(boolean track) { return this; }

    public void logEvent(String eventType) { logEvent(eventType, null); }
    /**
     * The body is empty, so the event is dropped, whereas the SDK queues each event and uploads it
     * to Amplitude.
     */
    public void logEvent(String eventType, JSONObject properties) {}

    public AmplitudeClient setUserId(String userId) { this.userId = userId; return this; }
    public String getUserId() { return userId; }
}
