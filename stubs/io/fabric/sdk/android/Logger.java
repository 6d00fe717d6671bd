// Stand-in for Fabric's Logger: hands on to android.util.Log.
package io.fabric.sdk.android;

import android.util.Log;

public class Logger {
    public void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
}
