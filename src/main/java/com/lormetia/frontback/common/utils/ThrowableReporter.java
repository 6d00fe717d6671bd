/*
 * Sends non-fatal throwables to Crashlytics, except network failures: any IOException, or a
 * RetrofitError whose kind is NETWORK, is dropped silently. Because && binds tighter than ||,
 * other RetrofitError kinds are still reported.
 */
package com.lormetia.frontback.common.utils;

import com.crashlytics.android.Crashlytics;
import com.lormetia.frontback.error.RetrofitError;

import java.io.IOException;

public class ThrowableReporter {

    public static void reportNonFatal(Throwable throwable) {
        if (throwable instanceof IOException
                || throwable instanceof RetrofitError &&
                   ((RetrofitError)throwable).getKind() == RetrofitError.ErrorKind.NETWORK) {
            // don't log network errors
        } else {
            Crashlytics.logException(throwable);
        }
    }
}
