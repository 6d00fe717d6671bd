package com.lormetia.frontback;

/**
 * Passes each log message to the call in a(String), with the application as context.
 */
final class FrescoLogger implements com.facebook.common.i.a_2.b_2 {
    private final MyApplication application;

    private FrescoLogger(MyApplication application) {
        this.application = application;
    }

    public static com.facebook.common.i.a_2.b_2 create(MyApplication application) {
        return new FrescoLogger(application);
    }

    @Override
    public void a(String s) {
        com.c.a.c_2.a(application, s);
    }
}
