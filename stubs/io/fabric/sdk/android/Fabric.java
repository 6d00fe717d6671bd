// Stand-in for io.fabric.sdk.android.Fabric: remembers the kits it was given; no network.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {
    private static volatile Fabric singleton;
    private static final Logger LOGGER = new Logger();
    private final List<Kit> kits;

    private Fabric(List<Kit> kits) { this.kits = kits; }

    public static Fabric with(Context context, Kit... kits) {
        singleton = new Fabric(Collections.unmodifiableList(Arrays.asList(kits)));
        return singleton;
    }

    public static boolean isInitialized() { return singleton != null; }
    public static Logger getLogger() { return LOGGER; }
    public List<Kit> getKits() { return kits; }
}
