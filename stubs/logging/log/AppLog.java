// Stand-in for an unknown logging facade (logging.log.AppLog): hands on to android.util.Log.
package logging.log;

import android.util.Log;

public final class AppLog {
    private static final String TAG = "AppLog";

    private AppLog() {}

    public static void debug(String msg) { Log.d(TAG, String.valueOf(msg)); }
    public static void info(String msg) { Log.i(TAG, String.valueOf(msg)); }
    public static void warn(String msg, Object detail) { Log.w(TAG, msg + (detail == null ? "" : " " + detail)); }
    public static void error(String msg, Throwable t) { Log.e(TAG, String.valueOf(msg), t); }
    public static void e(String msg, Throwable t) { Log.e(TAG, String.valueOf(msg), t); }
}
