/*
 * A toolbar that never consumes touches that reach its own onTouchEvent. Children such as buttons
 * still receive events through normal dispatch.
 */
package com.lormetia.frontback.common.views;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NonClickableToolbar extends Toolbar {

    public NonClickableToolbar(Context context) {
        super(context);
    }

    public NonClickableToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonClickableToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false hands unhandled touches back to the parent instead of swallowing them.
        return false;
    }

}
