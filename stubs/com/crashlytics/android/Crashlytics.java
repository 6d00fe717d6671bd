// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics): writes logs and non-fatals to android.util.Log, sends nothing.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static final String TAG = "Crashlytics";
    private final CrashlyticsCore core;

    public Crashlytics() { this(new CrashlyticsCore()); }
    Crashlytics(CrashlyticsCore core) { this.core = core; }

    public static void start(Context context) { Log.i(TAG, "start"); }
    public static void log(String msg) { Log.d(TAG, String.valueOf(msg)); }
    public static void log(int priority, String tag, String msg) { Log.println(priority, String.valueOf(tag), String.valueOf(msg)); }
    public static void logException(Throwable t) { Log.w(TAG, "non-fatal", t); }
    /**
     * User fields and keys only go to Logcat at debug level, whereas the real kit attaches them to
     * later crash reports.
     */
    public static void setUserIdentifier(String id) { Log.d(TAG, "user id " + id); }
    public static void setUserName(String name) { Log.d(TAG, "user name " + name); }
    public static void setUserEmail(String email) { Log.d(TAG, "user email " + email); }
    public static void setInt(String key, int value) { Log.d(TAG, key + "=" + value); }

    public static class Builder {
        private CrashlyticsCore core;
        public Builder core(CrashlyticsCore core) { this.core = core; return this; }
        public Crashlytics build() { return new Crashlytics(core != null ? core : new CrashlyticsCore()); }
    }
}
