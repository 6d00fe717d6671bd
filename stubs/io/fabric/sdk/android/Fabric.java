// Stand-in for io.fabric.sdk.android.Fabric: records that it was set up; no network.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static volatile Fabric singleton;
    private static final Logger LOGGER = new Logger();

    private Fabric() {}

    public static Fabric with(Context context, Kit... kits) {
        singleton = new Fabric();
        return singleton;
    }

    public static boolean isInitialized() { return singleton != null; }
    public static Logger getLogger() { return LOGGER; }
}
