/*
 * Turns matching text in a TextView into clickable links with LinkifyCompat and a fixed mask.
 */
package com.lormetia.frontback.common.utils;

import android.widget.TextView;

public class TextViewStyler {

    public static void applyStyle(TextView textView) {
        android.support.v4.text.util.LinkifyCompat.addLinks(textView, 7);
    }
}
