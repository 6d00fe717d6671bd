/*
 * Describes one highlighted area, either tracking a view or holding fixed coordinates, along with
 * how its hole, tooltip, arrow and icon are shown. For a view zone every edge getter reads the
 * view's current window position, so the values follow the view as it moves. For a rect zone,
 * right and bottom are added to left and top and so act as width and height. In RTL a view zone's
 * getLeft is its visual right edge and getRight its visual left, so getWidth uses the absolute
 * difference and OverlayFrameLayout reorders the edges itself.
 */
package com.lormetia.frontback.common.walkthrough;

import android.graphics.PointF;
import android.view.View;

import com.lormetia.frontback.common.ScreenUtils;

public class WalkthroughZone {
    /**
     * Scratch buffer reused by every getLocationInWindow call, so the edge getters allocate
     * nothing.
     */
    private final int[] location = new int[2];
    private View anchorView;
    private int left;
    private int right;
    private int top;
    private int bottom;
    /**
     * The value -1 means not yet computed: getRadius fills it in on first use, and setRadius can
     * override it.
     */
    private float radius = -1;
    private PointF center;
    private boolean radiusScaled = false;
    private boolean circle = true;
    private boolean enabled = true;
    private boolean arrowFlipped = false;
    /**
     * A tooltip size of 0 falls back to WRAP_CONTENT in OverlayFrameLayout.showTooltip.
     */
    private int tooltipWidth = 0;
    private int tooltipHeight = 0;
    /**
     * OverlayFrameLayout adds an icon or tooltip only when the resource id is greater than 0, so
     * -1 means none.
     */
    private int iconRes = -1;
    private int textRes = -1;
    // Tooltip placement: 0 above, 1 below, 2 start side, 3 end side, 4/5 above and 6/7 below from the center
    private int gravity = 1;
    private int offsetX = 0;
    private int offsetY = 0;
    /**
     * Corner radii for the cut-out. When both are 0 and circle is set, a circle is drawn instead
     * of a rounded rectangle.
     */
    private int radiusX = 0;
    private int radiusY = 0;
    private boolean showArrow = true;


    public static WalkthroughZone ofView(View v) {
        if (v == null) {
            throw new NullPointerException("View v is null");
        }
        // View zones draw as rectangles and keep the unscaled half-width radius.
        return new WalkthroughZone(v).setCircle(false).setScaleRadius(true);
    }

    public static WalkthroughZone ofRect(int left, int top, int right, int bottom) {
        // Rect zones draw as circles, with the radius enlarged 1.5 times by getRadius.
        return new WalkthroughZone(left, top, right, bottom).setScaleRadius(false).setCircle(true);
    }

    int getWidth() {
        int left = getLeft();
        int right = getRight();
        // Takes the absolute difference because getLeft exceeds getRight for RTL view zones.
        return left < right ? right - left : left - right;
    }

    int getHeight() {
        return getBottom() - getTop();
    }

    private WalkthroughZone(int left, int top, int right, int bottom) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    private WalkthroughZone(View v) {
        anchorView = v;
    }

    public int getTop() {
        if (anchorView != null) {
            anchorView.getLocationInWindow(location);
            return location[1];
        } else {
            return top;
        }
    }

    public int getLeft() {
        if (anchorView != null) {
            if (ScreenUtils.isRtl(anchorView.getContext())) {
                // The visual right edge, built from getRight (the window x) plus the view width,
                // so that left is the larger coordinate.
                return getRight() + anchorView.getWidth();
            } else {
                anchorView.getLocationInWindow(location);
                return location[0];
            }
        } else {
            return left;
        }
    }

    public int getBottom() {
        if (anchorView != null) {
            return getTop() + anchorView.getHeight();
        } else {
            // For rect zones bottom is a height added to top: ofRect(10, 20, 100, 50) gives bottom
            // 70 and right 110.
            return getTop() + bottom;
        }
    }

    public int getRight() {
        if (anchorView != null) {
            if (ScreenUtils.isRtl(anchorView.getContext())) {
                anchorView.getLocationInWindow(location);
                return location[0];
            } else {
                return getLeft() + anchorView.getWidth();
            }
        } else {
            return getLeft() + right;
        }
    }

    public View getView() {
        return anchorView;
    }

    public boolean isCircle() {
        return circle;
    }

    public int getRadiusX() {
        return radiusX;
    }

    public int getRadiusY() {
        return radiusY;
    }

    public boolean isArrowFlipped() {
        return arrowFlipped;
    }

    /**
     * Returns the same PointF on every call, overwritten each time, so a caller holding it sees
     * later values. Edges 100, 300, 50 and 250 give (200, 150).
     */
    public PointF getCenter() {
        if (center == null) {
            center = new PointF();
        }
        int left = getLeft();
        int top = getTop();
        int bottom = getBottom();
        int right = getRight();
        center.set(left + (right - left) * 1.0f / 2.0f, top + (bottom - top) * 1.0f / 2.0f);
        return center;
    }

    public float getRadius() {
        // Computed once and cached: the distance from the smaller edge to the center, times 1.5
        // unless radiusScaled is set. ofRect(100, 50, 200, 200) gives left 100, right 300, center
        // x 200 and radius 150. Later moves of an anchored view do not update the cached value.
        if (radius == -1) {
            int left = getLeft();
            int right = getRight();
            if (left > right) {
                radius = getCenter().x - right;
            } else {
                radius = getCenter().x - left;
            }
            radius = radius * (radiusScaled ? 1f : 1.5f);
        }
        return radius;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTextRes() {
        return textRes;
    }

    public int getGravity() {
        return gravity;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getTooltipHeight() {
        return tooltipHeight;
    }

    public int getTooltipWidth() {
        return tooltipWidth;
    }

    public boolean isShowArrow() {
        return showArrow;
    }

    public WalkthroughZone setScaleRadius(boolean radiusScaled) {
        this.radiusScaled = radiusScaled;
        return this;
    }

    public WalkthroughZone setCircle(boolean circle) {
        this.circle = circle;
        return this;
    }

    public WalkthroughZone setRoundedRadii(int radiusX, int radiusY) {
        // Also forces circle to true, so non-zero radii give a rounded rectangle and zero radii a
        // circle.
        this.circle = true;
        this.radiusX = radiusX;
        this.radiusY = radiusY;
        return this;
    }

    public WalkthroughZone setRadius(float radius) {
        // Any value other than -1 skips the computation in getRadius.
        this.radius = radius;
        return this;
    }

    public WalkthroughZone setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public WalkthroughZone setTextRes(int textRes) {
        this.textRes = textRes;
        return this;
    }

    public WalkthroughZone setGravity(int gravity) {
        // Codes outside 0 to 7 make OverlayFrameLayout's placement methods throw a
        // RuntimeException.
        this.gravity = gravity;
        return this;
    }

    public WalkthroughZone setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public WalkthroughZone setArrowFlipped(boolean arrowFlipped) {
        this.arrowFlipped = arrowFlipped;
        return this;
    }

    public WalkthroughZone setTooltipWidth(int tooltipWidth) {
        this.tooltipWidth = tooltipWidth;
        return this;
    }
}
