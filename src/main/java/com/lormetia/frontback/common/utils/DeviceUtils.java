package com.lormetia.frontback.common.utils;

import android.app.ActivityManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.lormetia.frontback.BuildConfig;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * A device of an automated test lab (test harness) or an emulator image.
     */
    public static boolean isTestDevice() {
        return ActivityManager.isRunningInTestHarness()
                || (Build.FINGERPRINT != null && Build.FINGERPRINT.startsWith("generic"));
    }

    /**
     * Click debouncing is switched off on test devices so that automated taps are not dropped.
     */
    public static boolean isDebounceDisabled() {
        return isTestDevice();
    }

    public static boolean isDebugBuild() {
        return BuildConfig.DEBUG;
    }

    /**
     * Large screens: smallest width of 600dp or more.
     */
    public static boolean isTablet() {
        Configuration configuration = Resources.getSystem().getConfiguration();
        return configuration.smallestScreenWidthDp >= 600;
    }
}
