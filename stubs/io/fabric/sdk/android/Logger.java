// Stand-in for Fabric's Logger: hands on to android.util.Log.
package io.fabric.sdk.android;

import android.util.Log;

public class Logger {
    public void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public void w(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    public void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    public void e(String tag, String msg, Throwable t) { Log.e(tag, String.valueOf(msg), t); }
}
