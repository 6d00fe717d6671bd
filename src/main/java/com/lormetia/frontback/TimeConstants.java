/*
 * Two timeouts in milliseconds: 5 seconds (5000) and 10 minutes (600000).
 */
package com.lormetia.frontback;

import java.util.concurrent.TimeUnit;

public class TimeConstants {
    public static final long SHORT_TIMEOUT = TimeUnit.SECONDS.toMillis(5);
    public static final long LONG_TIMEOUT = TimeUnit.MINUTES.toMillis(10);
}
