// Stand-in for ReactiveNetwork's Preconditions.
package com.github.pwittchen.reactivenetwork.library;

import android.os.Build;

public final class Preconditions {
    private Preconditions() {}

    public static void checkNotNull(Object o, String message) {
        if (o == null) throw new IllegalArgumentException(message);
    }

    public static boolean isAtLeastAndroidLollipop() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP; }
    public static boolean isAtLeastAndroidMarshmallow() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M; }
}
