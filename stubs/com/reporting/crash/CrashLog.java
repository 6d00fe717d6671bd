// Stand-in for an unknown crash-reporting facade (com.reporting.crash.CrashLog): hands on to android.util.Log.
package com.reporting.crash;

import android.util.Log;

public final class CrashLog {
    private CrashLog() {}
    public static void log(String msg) { Log.d("CrashLog", String.valueOf(msg)); }
}
