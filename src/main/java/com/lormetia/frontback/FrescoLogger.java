/*
 * Forwards the image library's native-library load requests to ReLinker, passing each library name
 * with the application as context.
 */
package com.lormetia.frontback;

final class FrescoLogger implements com.facebook.common.soloader.SoLoaderShim.Handler {
    private final MyApplication application;

    private FrescoLogger(MyApplication application) {
        this.application = application;
    }

    public static com.facebook.common.soloader.SoLoaderShim.Handler create(MyApplication application) {
        return new FrescoLogger(application);
    }

    @Override
    public void loadLibrary(String s) {
        com.getkeepsafe.relinker.ReLinker.loadLibrary(application, s);
    }
}
