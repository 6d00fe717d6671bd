// Stand-in for ExoPlayer 2's Util.getUserAgent.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class Util {
    private Util() {}

    public static String getUserAgent(Context context, String applicationName) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "?";
        }
        // The library version is fixed here, not read from the library's version constant.
        return applicationName + "/" + version + " (Linux;Android " + android.os.Build.VERSION.RELEASE + ") ExoPlayerLib/2.5.4";
    }
}
