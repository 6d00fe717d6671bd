// Stand-in for ReLinker (com.getkeepsafe.relinker): loads a native library with System.loadLibrary; a missing library is reported, not fatal.
package com.getkeepsafe.relinker;

import android.content.Context;
import android.util.Log;

public final class ReLinker {
    private ReLinker() {}

    public static void loadLibrary(Context context, String library) {
        try {
            System.loadLibrary(library);
        } catch (UnsatisfiedLinkError e) {
            Log.w("ReLinker", "native library not available: " + library);
        }
    }
}
