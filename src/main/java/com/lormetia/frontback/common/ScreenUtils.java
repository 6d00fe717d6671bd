/*
 * Static helpers for screen measurements. They cover the heights of the status bar, navigation bar
 * and action bar, the display metrics, oriented screen sizes and dp-to-pixel conversion. Values
 * are computed on first use and kept in static fields for the rest of the process: -1 marks an int
 * height that has not been computed yet, and null marks metrics or the navigation-bar flag that
 * have not been computed yet. The first context passed in decides the cached result.
 */
package com.lormetia.frontback.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.hierarchy.ImageSize;
import com.lormetia.frontback.common.inject.Injector;

import java.lang.reflect.Method;

public class ScreenUtils {

    private static DisplayMetrics cachedMetrics;
    private static int            navigationBarHeight = -1;
    private static int            actionBarHeight     = -1;
    private static int statusBarHeight = -1;

    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight == -1) {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            // When the system resource is missing, 0 is returned without caching, so the lookup
            // runs again on the next call.
            if (resourceId <= 0) {
                return 0;
            }
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public static int getVisibleNavigationBarHeight(Context context) {
        if (hasNavigationBar(context)) {
            return getNavigationBarHeight(context);
        }
        return 0;
    }

    public static int getNavigationBarHeight(Context context) {
        if (navigationBarHeight == -1) {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                navigationBarHeight = resources.getDimensionPixelSize(resourceId);
            } else {
                // A missing resource is cached as 0, unlike the status bar case.
                navigationBarHeight = 0;
            }
        }
        return navigationBarHeight;
    }

    public static int getActionBarHeight(Context context) {
        if (actionBarHeight == -1) {
            TypedValue typedValue = new TypedValue();
            // Resolved against the theme of the context that calls first, and that result is kept
            // for later calls.
            if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());
            } else {
                actionBarHeight = 0;
            }
        }
        return actionBarHeight;
    }

    /**
     * @return number of pixels in depth that the navigation bar overlaps the display.
     */
    @SuppressLint("NewApi")
    public static int getNavigationBarOverlap(Context context) {
        // Real display height minus usable height. Example: a real height of 1920 and a usable
        // height of 1794 give 126. Before API 17 this always returns 0.
        int overlapInPx = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = Injector.getAppComponent().getWindowManager();
            Display display = wm.getDefaultDisplay();

            display.getMetrics(metrics);
            int usableHeight = metrics.heightPixels;
            display.getRealMetrics(metrics);
            int realHeight = metrics.heightPixels;

            if (realHeight > usableHeight)
                overlapInPx = realHeight - usableHeight;

        }
        return overlapInPx;
    }

    public static DisplayMetrics getDisplayMetrics2() {
        // The same instance is returned to every caller, so it must not be modified. On API 19 and
        // up it holds real metrics including system bars. Older versions use usable metrics minus
        // the status bar height.
        if (cachedMetrics == null) {
            cachedMetrics = new DisplayMetrics();
            WindowManager wm = Injector.getAppComponent().getWindowManager();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                wm.getDefaultDisplay().getRealMetrics(cachedMetrics);
            } else {
                wm.getDefaultDisplay().getMetrics(cachedMetrics);
                cachedMetrics.heightPixels -= getStatusBarHeight(Injector.getAppComponent().getContext());
            }
        }
        return cachedMetrics;
    }

    public static ImageSize getScreenSize() {
        DisplayMetrics metrics = getDisplayMetrics2();
        // Passes height then width, the same order getOrientedSize uses when portrait is true.
        return new ImageSize(metrics.heightPixels, metrics.widthPixels);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getBoolean(R.bool.landscape);
    }

    public static boolean isRtl(Context context) {
        return context.getResources().getBoolean(R.bool.isRTL);
    }

    private static Boolean navigationBarShown;
    private static boolean hasNavigationBar(Context context) {
        // The framework resource sets the base value. The emulator property "1" forces no bar and
        // "0" forces one. Without the resource, a device with no permanent menu key is taken to
        // have a bar.
        if (navigationBarShown == null) {
            String deviceKeys = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
                    Method get = systemPropertiesClass.getDeclaredMethod("get", String.class);
                    get.setAccessible(true);
                    // Any reflection failure leaves deviceKeys null, so only the resource decides.
                    deviceKeys = (String) get.invoke(null, "qemu.hw.mainkeys");
                } catch (Throwable ignored) {
                    // we don't care
                }
            }

            Resources resources = context.getResources();
            int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
            if (id != 0) {
                navigationBarShown = resources.getBoolean(id);
                if ("1".equals(deviceKeys)) {
                    navigationBarShown = false;
                } else if ("0".equals(deviceKeys)) {
                    navigationBarShown = true;
                }
            } else {
                navigationBarShown = !ViewConfiguration.get(context).hasPermanentMenuKey();
            }
        }
        return navigationBarShown;
    }

    public static ImageSize getScreenSize(boolean isFullscreen) {
        return getOrientedSize(isFullscreen, false);
    }

    public static ImageSize getOrientedSize(boolean isFullscreen, boolean portrait) {
        DisplayMetrics metrics = getDisplayMetrics2();
        int width = metrics.widthPixels;
        // Example: on a 1080x1920 display, not fullscreen gives width 1080 and height 960, and
        // portrait swaps the arguments to (960, 1080).
        int height = isFullscreen ? metrics.heightPixels : metrics.heightPixels / 2;

        return portrait ? new ImageSize(height, width) : new ImageSize(width, height);
    }

    public static float dpToPx(final int dp) {
        // Uses the cached metrics' density. Example: at density 3.0, 16 dp gives 48 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getDisplayMetrics2());
    }
}
