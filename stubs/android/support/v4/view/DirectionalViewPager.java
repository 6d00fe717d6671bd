// Stand-in for Jake Wharton's DirectionalViewPager: a support ViewPager that can page vertically (pages are laid out by a transformer and touch coordinates are swapped).
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DirectionalViewPager extends ViewPager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int orientation = HORIZONTAL;

    public DirectionalViewPager(Context context) { super(context); }
    public DirectionalViewPager(Context context, AttributeSet attrs) { super(context, attrs); }

    public int getOrientation() { return orientation; }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("Only HORIZONTAL and VERTICAL are valid orientations.");
        }
        if (orientation == this.orientation) return;
        this.orientation = orientation;
        if (orientation == VERTICAL) {
            setOverScrollMode(OVER_SCROLL_NEVER);
            setPageTransformer(false, new PageTransformer() {
                @Override public void transformPage(View page, float position) {
                    // Cancel the horizontal slide and move the page vertically instead.
                    page.setTranslationX(page.getWidth() * -position);
                    page.setTranslationY(position * page.getHeight());
                }
            });
        } else {
            setPageTransformer(false, null);
        }
        requestLayout();
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) return ev;
        float newX = (ev.getY() / h) * w;
        float newY = (ev.getX() / w) * h;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (orientation == HORIZONTAL) return super.onInterceptTouchEvent(ev);
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (orientation == HORIZONTAL) return super.onTouchEvent(ev);
        return super.onTouchEvent(swapXY(ev));
    }
}
