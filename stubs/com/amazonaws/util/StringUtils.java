// Stand-in for the AWS SDK's StringUtils (join only).
package com.amazonaws.util;

public final class StringUtils {
    private StringUtils() {}

    public static String join(String delimiter, String... values) {
        if (values == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) sb.append(delimiter);
            sb.append(values[i]);
        }
        return sb.toString();
    }
}
