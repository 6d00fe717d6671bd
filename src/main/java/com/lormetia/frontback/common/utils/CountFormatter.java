/*
 * Formats counts as short strings: below 1000 the plain number, otherwise thousands (or millions,
 * via formatLargeCount) with at most one decimal and a suffix.
 */
package com.lormetia.frontback.common.utils;

import java.util.Locale;

public class CountFormatter{

    public static String formatCount(int count) {
        // Below 9500 one decimal is kept, e.g. 1250 gives 1.3K; from 9500 up it is dropped, e.g.
        // 12500 gives 13K.
        if (count < 9500) {
            return formatScaled(count, "K", true);
        } else {
            return formatScaled(count, "K", false);
        }
    }

    private static String formatScaled(int count, String scaleString, boolean withDecimal) {
        String postCountScaledString;
        if (count < 1000) {
            postCountScaledString = String.format(Locale.getDefault(),"%d", count);
        } else {
            int digits = count / 1000;
            int scaled = Math.round((count % 1000) / 100f);
            // A tenth that rounds to 10 carries into the whole part, e.g. 1960 gives 2K.
            if (scaled == 10 || (!withDecimal && count % 1000 >= 500)) {
                digits++;
                scaled = 0;
            }
            if (withDecimal && scaled != 0) {
                postCountScaledString = String.format(Locale.getDefault(),"%d.%d%s", digits, scaled, scaleString);
            } else {
                postCountScaledString = String.format(Locale.getDefault(),"%d%s", digits, scaleString);
            }
        }
        return postCountScaledString;
    }

    public static String formatLargeCount(int count) {
        // Millions reuse the thousands logic on count / 1000, e.g. 2345678 becomes 2345 and gives
        // 2.3M.
        if (count >= 1000000) {
            return formatScaled(count / 1000, "M", true);
        }
        return formatScaled(count, "K", true);
    }
}
