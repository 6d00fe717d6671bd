// Stand-in for ThreeTenABP's AndroidThreeTen: the time-zone data comes from the JVM (java.time), so init has nothing to load.
package com.jakewharton.threetenabp;

import android.app.Application;
import android.content.Context;

public final class AndroidThreeTen {
    private AndroidThreeTen() {}
    public static void init(Application application) {}
    public static void init(Context context) {}
}
