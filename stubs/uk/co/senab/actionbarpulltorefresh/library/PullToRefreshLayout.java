// Stand-in for ActionBar-PullToRefresh's PullToRefreshLayout: a FrameLayout that starts a refresh when a pullable child at its top is dragged down far enough.
package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.viewdelegates.ViewDelegate;

/**
 * Calls the listener when a downward drag on a pullable child, begun at its top, passes a share of
 * this layout's height; unlike the library, which shows a progress header over the action bar,
 * this stub draws no header or progress.
 */
public class PullToRefreshLayout extends FrameLayout {
    Options options = Options.create().build();
    OnRefreshListener listener;
    final Map<Class<?>, ViewDelegate> delegates = new HashMap<>();
    final Set<View> pullableViews = new HashSet<>();
    boolean allChildrenPullable;

    private boolean refreshing;
    private View pulledView;
    private float initialY;
    private final int touchSlop;

    public PullToRefreshLayout(Context context) { this(context, null); }
    public PullToRefreshLayout(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Only sets a flag here, whereas the library also shows or hides its header.
     */
    public void setRefreshing(boolean refreshing) { this.refreshing = refreshing; }

    private boolean isPullable(View v) { return allChildrenPullable ? v.getParent() == this : pullableViews.contains(v); }

    private View pullableViewAt(float x, float y) {
        Rect r = new Rect();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            child.getHitRect(r);
            if (r.contains((int) x, (int) y)) {
                if (isPullable(child)) return child;
                for (View p : pullableViews) {
                    Rect pr = new Rect();
                    if (p.getGlobalVisibleRect(pr)) return p;
                }
            }
        }
        return null;
    }

    private boolean isReadyForPull(View view, float x, float y) {
        for (Map.Entry<Class<?>, ViewDelegate> e : delegates.entrySet()) {
            if (e.getKey().isInstance(view)) return e.getValue().isReadyForPull(view, x, y);
        }
        return !view.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || listener == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pulledView = pullableViewAt(ev.getX(), ev.getY());
                initialY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return pulledView != null && ev.getY() - initialY > touchSlop
                        && isReadyForPull(pulledView, ev.getX(), ev.getY());
            default:
                pulledView = null;
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pulledView == null || refreshing) return super.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float distance = ev.getY() - initialY;
            if (distance >= getHeight() * options.refreshScrollDistance) {
                View v = pulledView;
                pulledView = null;
                refreshing = true;
                listener.onRefreshStarted(v);
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            pulledView = null;
        }
        return true;
    }
}
