package com.d.a.a.a;

import android.content.Context;

import rx.Observable;

public class c_2 {

    public static Observable<a_2> a(final Context context) {
        // Checks b_2.b() first, then b_2.a(); the c_2 strategy is the fallback when neither is
        // true.
        return a(context, b_2.b()
                ? new com.d.a.a.a.a.a.a.b_2()
                : b_2.a()
                ? new com.d.a.a.a.a.a.a.a_2()
                : new com.d.a.a.a.a.a.a.c_2());
    }

    public static Observable<a_2> a(
            final Context context, final com.d.a.a.a.a.a.a_2 strategy) {
        b_2.a(context, "context == null");
        b_2.a(strategy, "strategy == null");

        return strategy.a(context);
    }
}
