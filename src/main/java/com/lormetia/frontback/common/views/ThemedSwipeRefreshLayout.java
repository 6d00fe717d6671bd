/*
 * A SwipeRefreshLayout with the app's colors and pull distance that, by default, shows its spinner
 * below the top bar and the status bar. It also tells an optional listener when its child reaches
 * the top, and lets an outside touch listener take a gesture before normal pull handling.
 */
package com.lormetia.frontback.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.ScreenUtils;
import com.lormetia.frontback.feed.zoom.TouchDispatcher;

public class ThemedSwipeRefreshLayout extends SwipeRefreshLayout implements TouchDispatcher.TouchTarget {

    @BindDimen(R.dimen.top_bar_height)
    int topBarHeight;

    @BindDimen(R.dimen.swipe_distance_to_refresh)
    int distance;

    private boolean withoutTopOffset = false;

    private boolean offsetApplied = false;

    private OnTouchListener touchListener;

    private boolean dragNotified = false;

    private ScrollDragListener scrollDragListener;

    public interface ScrollDragListener {
        void onScrollDrag();
    }

    public ThemedSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public ThemedSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Binding fills topBarHeight and distance from dimension resources, so it must come before
        // setDistanceToTriggerSync reads distance.
        ButterKnife.bind(this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[] { R.attr.without_top_offset });
        try {
            withoutTopOffset = typedArray.getBoolean(0, false);
        } finally {
            typedArray.recycle();
        }

        setColorSchemeResources(R.color.fb_pink, R.color.fb_orange);
        setDistanceToTriggerSync(distance);
    }

    @Override
    public boolean canChildScrollUp() {
        boolean scrollUp = super.canChildScrollUp();
        // Fires once per arrival at the top: dragNotified stays true while the child cannot scroll
        // up and resets as soon as it can, so repeated checks at the top don't repeat the
        // notification.
        if(!scrollUp) {
            if(scrollDragListener != null && !dragNotified)
                scrollDragListener.onScrollDrag();
            dragNotified = true;
        } else
            dragNotified = false;

        return scrollUp;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Applied once, on the first measure, unless the without_top_offset attribute is set.
        if (!offsetApplied && !withoutTopOffset) {
            setProgressViewOffsetWithTopOffset(true);
            offsetApplied = true;
        }
    }

    public void setProgressViewOffsetWithTopOffset(boolean topOffset) {
        int statusHeight = ScreenUtils.getStatusBarHeight(getContext());

        if (topOffset) {
            // With a 56 px bar, a 24 px status bar and a 40 px circle, the spinner starts at 40,
            // behind the bar, and rests at 120; without the offset it starts at -40 and rests at
            // 64.
            setProgressViewOffset(false,
                    topBarHeight + statusHeight - getProgressCircleDiameter(),
                    statusHeight + topBarHeight + getProgressCircleDiameter());
        } else {
            setProgressViewOffset(false,
                    -getProgressCircleDiameter(),
                    statusHeight + getProgressCircleDiameter());
        }
    }

    public void setListener(OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A listener that returns true takes the whole gesture away from the child; otherwise the
        // normal pull-to-refresh interception applies.
        if (touchListener != null && touchListener.onTouch(this, ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setScrollDragEventInterface(ScrollDragListener scrollDragListener) {
        this.scrollDragListener = scrollDragListener;
    }

    @Override
    public boolean canHandle(MotionEvent ev) {
        return true;
    }

}
