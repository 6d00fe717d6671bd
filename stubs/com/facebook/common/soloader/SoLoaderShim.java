// Stand-in for Fresco's SoLoaderShim: the stand-in pipeline needs no native code, so the handler is only kept.
package com.facebook.common.soloader;

public class SoLoaderShim {
    public interface Handler {
        void loadLibrary(String libraryName);
    }

    private static volatile Handler handler;

    public static void setHandler(Handler h) { handler = h; }

    public static void loadLibrary(String libraryName) {
        Handler h = handler;
        if (h != null) h.loadLibrary(libraryName);
        else System.loadLibrary(libraryName);
    }
}
