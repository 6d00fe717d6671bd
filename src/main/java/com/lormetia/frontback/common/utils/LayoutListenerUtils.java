package com.lormetia.frontback.common.utils;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Removes a global layout listener once it has done its work (callers remove it from inside
 * onGlobalLayout). The three names are used by different callers for the same removal.
 */
public final class LayoutListenerUtils {

    private LayoutListenerUtils() {
    }

    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (view != null) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    public static void removeGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        removeOnGlobalLayoutListener(view, listener);
    }

    public static void removeListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        removeOnGlobalLayoutListener(view, listener);
    }
}
