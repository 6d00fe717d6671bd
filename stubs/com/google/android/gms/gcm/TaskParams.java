// Stand-in for GCM Network Manager's TaskParams.
package com.google.android.gms.gcm;

import android.os.Bundle;

public class TaskParams {
    private final String tag;
    private final Bundle extras;

    public TaskParams(String tag) { this(tag, new Bundle()); }
    public TaskParams(String tag, Bundle extras) {
        this.tag = tag;
        this.extras = extras;
    }

    public String getTag() { return tag; }
    public Bundle getExtras() { return extras; }
}
