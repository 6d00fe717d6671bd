/*
 * Zeroes the top inset before the default system-window fitting on API levels strictly between
 * JELLY_BEAN (16) and LOLLIPOP (21), that is 17 to 20. Other versions pass the insets through
 * unchanged.
 */
package com.lormetia.frontback.common.views;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;

public class NoInsetPreKitKatCoordinatorLayout extends CoordinatorLayout {

    public NoInsetPreKitKatCoordinatorLayout(Context context) {
        super(context);
    }

    public NoInsetPreKitKatCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoInsetPreKitKatCoordinatorLayout(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        //Between Jelly Bean and Lollipop (exclusive), the top inset is not applied
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // The rect is changed in place, so the default handling that follows sees no top
            // inset.
            insets.top = 0;
        }

        return super.fitSystemWindows(insets);
    }
}
