// Stand-in for an unknown crash-reporting facade (com.reporting.crash.Logger): hands on to android.util.Log.
package com.reporting.crash;

import android.util.Log;

public final class Logger {
    private Logger() {}
    public static void log(int priority, String tag, String msg) { Log.println(priority, String.valueOf(tag), String.valueOf(msg)); }
    public static void logException(Throwable t) { Log.w("CrashLog", "non-fatal", t); }
}
