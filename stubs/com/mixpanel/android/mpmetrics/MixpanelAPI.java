// Stand-in for Mixpanel's MixpanelAPI: records and sends nothing.
package com.mixpanel.android.mpmetrics;

import android.content.Context;

import org.json.JSONObject;

public class MixpanelAPI {
    private MixpanelAPI() {}

    public static MixpanelAPI getInstance(Context context, String token) { return new MixpanelAPI(); }

    public void track(String eventName, JSONObject properties) {}
    public void flush() {}
}
