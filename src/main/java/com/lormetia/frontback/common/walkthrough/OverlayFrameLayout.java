/*
 * Draws a translucent overlay over the whole view and cuts a see-through hole in it for each
 * enabled zone. It then places a tooltip popup, an optional arrow and an optional icon beside each
 * zone. Zones come in through addZone and are read back live through getZones. onDraw reads them
 * on every pass, while refreshZones turns them into child views and PopupWindows whose handles are
 * kept in the arrows and tooltips lists. reset tears those down, and it runs before every rebuild
 * on size change and on detach, so no popup stays behind when the view leaves its window.
 * Positions come from the zone's gravity code and the layout direction, and each pair of LTR/RTL
 * helpers mirrors the other.
 */
package com.lormetia.frontback.common.walkthrough;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.ScreenUtils;
import com.lormetia.frontback.common.utils.LayoutListenerUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * This is a special layout for showing a transparent
 * zone with a given center and radius
 */
public class OverlayFrameLayout extends FrameLayout {
    /**
     * Live list handed out by getZones, so WalkthroughBuilder inspects the same zone objects this
     * view draws.
     */
    private final List<WalkthroughZone> zones = new ArrayList<>();
    private final List<PopupWindow> tooltips;
    /**
     * Despite its name this list also holds the icon views from addIcon, so removeArrows removes
     * both kinds of child.
     */
    private final List<ImageView> arrows;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by onDraw for every rectangular zone so that drawing allocates nothing.
     */
    private final RectF rect = new RectF();
    private int overlayColor;
    private int arrowSize;
    private int arrowPadding;
    private int tooltipMargin;
    /**
     * Read once at construction; a later change of layout direction is not picked up.
     */
    private boolean rtl;

    public OverlayFrameLayout(Context context) {
        this(context, null);
    }

    public OverlayFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlayFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tooltips = new ArrayList<>();
        arrows = new ArrayList<>();
        initialize(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OverlayFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        tooltips = new ArrayList<>();
        arrows = new ArrayList<>();
        initialize(context);
    }

    private void initialize(Context context) {
        rtl = ScreenUtils.isRtl(context);
        // FrameLayout skips onDraw by default; without this flag neither the overlay nor the holes
        // would be drawn.
        setWillNotDraw(false);
        // Drawing into the view's own hardware layer lets the CLEAR paint erase only this view's
        // pixels, so the holes reveal the content beneath instead of clearing what other views
        // drew.
        setLayerType(LAYER_TYPE_HARDWARE, null);
        arrowSize = context.getResources().getDimensionPixelSize(R.dimen.walkthrough_arrow_size);
        arrowPadding = context.getResources().getDimensionPixelSize(R.dimen.walkthrough_arrow_padding);
        tooltipMargin = context.getResources().getDimensionPixelSize(R.dimen.walkthrough_tooltip_margin);
        overlayColor = ContextCompat.getColor(context, R.color.black_85_opacity);
        paint.setColor(Color.TRANSPARENT);
        // With CLEAR mode, every shape drawn with this paint erases the overlay color instead of
        // painting over it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fills the whole view first; the zone shapes drawn afterwards with the clear paint cut
        // transparent holes out of this fill.
        canvas.drawColor(overlayColor);
        for (int i = 0; i < zones.size(); i++) {
            WalkthroughZone zone = zones.get(i);
            if (zone.isEnabled()) {
                // A circle is drawn only for circle zones whose corner radii are both 0.
                // setRoundedRadii sets circle to true, so non-zero radii still give a rounded
                // rectangle. ofView zones have circle false and give a plain rectangle unless
                // radii are set.
                if (zone.isCircle() && zone.getRadiusX() == 0 && zone.getRadiusY() == 0) {
                    PointF center = zone.getCenter();
                    float radius = zone.getRadius();
                    canvas.drawCircle(center.x, center.y, radius, paint);
                } else {
                    // In RTL a view zone's getLeft is its larger x, so the edges are swapped to
                    // keep the rectangle's left below its right.
                    if (rtl) {
                        rect.set(zone.getRight(), zone.getTop(), zone.getLeft(), zone.getBottom());
                    } else {
                        rect.set(zone.getLeft(), zone.getTop(), zone.getRight(), zone.getBottom());
                    }
                    canvas.drawRoundRect(rect, zone.getRadiusX(), zone.getRadiusY(), paint);
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Tears down the popups, arrows and icons built for the old size before rebuilding, so the
        // views created at attach time are not duplicated.
        reset();
        refreshZones();
    }

    /**
     * Icons are added at once; tooltips are added only for zones with text, and arrows arrive
     * later through the tooltip's layout listener.
     */
    private void refreshZones() {
        for (int i = 0; i < zones.size(); i++) {
            WalkthroughZone zone = zones.get(i);
            addIcon(zone);
            showTooltip(zone);
        }
    }

    private void reset() {
        removeArrows();
        dismissTooltips();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // While getHeight() is still 0, the height check in showTooltip rejects every zone whose
        // bottom is not below minus the navigation bar height. onSizeChanged rebuilds everything
        // once the real size is known.
        refreshZones();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // PopupWindows live in their own windows and are not removed with this view, so they are
        // dismissed explicitly here.
        reset();
    }

    private void dismissTooltips() {
        for (int i = 0; i < tooltips.size(); i++) {
            PopupWindow p = tooltips.get(i);
            p.dismiss();
        }
        tooltips.clear();
    }

    private void removeArrows() {
        for (int i = 0; i < arrows.size(); i++) {
            removeView(arrows.get(i));
        }
        arrows.clear();
    }

    /**
     * Only records the zone and does not refresh anything. A zone added after attachment gets its
     * hole on the next draw, but gets its popup and icon only at the next size change or
     * re-attach.
     */
    public void addZone(WalkthroughZone zone) {
        zones.add(zone);
    }

    private void showTooltip(final WalkthroughZone zone) {
        // A tooltip is shown only for zones with a text resource greater than 0, and only when the
        // zone's bottom lies above the visible navigation bar, that is, above the view height
        // minus the bar height.
        if (zone.getTextRes() > 0 && zone.getBottom() < (getHeight() - ScreenUtils.getVisibleNavigationBarHeight(getContext()))) {
            final TextView v = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.walkthrough_tooltip, this, false);
            v.setText(zone.getTextRes());
            // Sizes of 0 or less fall back to WRAP_CONTENT. The final false makes the popup
            // non-focusable, so it does not take key focus from the activity.
            final PopupWindow p = new PopupWindow(v,
                    zone.getTooltipWidth() > 0 ? zone.getTooltipWidth() : ViewGroup.LayoutParams.WRAP_CONTENT,
                    zone.getTooltipHeight() > 0 ? zone.getTooltipHeight() : ViewGroup.LayoutParams.WRAP_CONTENT,
                    false);
            final View targetView = v;
            // The tooltip's own size is unknown until its first layout, so the first position from
            // showAtLocation is computed with width and height 0. This one-shot listener moves the
            // popup once it is measured and adds the arrow.
            v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                @SuppressLint("RtlHardcoded")
                public void onGlobalLayout() {
                    // Removed first so that later layouts of the tooltip neither reposition it nor
                    // add a second arrow.
                    LayoutListenerUtils.removeGlobalLayoutListener(targetView, this);
                    p.update(
                            getTooltipX(zone, targetView),
                            getTooltipY(zone, targetView),
                            p.getWidth(),
                            p.getHeight()
                    );
                    if (zone.isShowArrow()) {
                        ImageView arrow = new AppCompatImageView(getContext());
                        arrow.setPadding(arrowPadding, arrowPadding, arrowPadding, arrowPadding);
                        LayoutParams params = new LayoutParams(arrowSize, arrowSize);
                        // LEFT gravity makes leftMargin and topMargin act as plain x and y in this
                        // view, whatever the layout direction.
                        params.gravity = Gravity.LEFT;
                        params.topMargin = getArrowY(zone);
                        params.leftMargin = getArrowX(zone);
                        arrow.setLayoutParams(params);
                        arrow.setImageResource(R.drawable.walktrough_arrow);
                        arrow.setRotation(getArrowRotation(zone));
                        // Mirrors the arrow horizontally when exactly one of RTL and the zone's
                        // flip flag is set, so flipping in RTL cancels out.
                        arrow.setRotationY((rtl ^ zone.isArrowFlipped()) ? 180 : 0);
                        // Start-side arrows (gravity 2) are also turned upside down around the x
                        // axis.
                        arrow.setRotationX(zone.getGravity() == 2 ? 180 : 0);
                        addView(arrow);
                        arrows.add(arrow);
                    }
                }
            });
            // Shown at the pre-layout position; the listener above corrects it once the tooltip is
            // measured.
            p.showAtLocation(this, Gravity.NO_GRAVITY, getTooltipX(zone, v), getTooltipY(zone, v));
            p.setTouchable(false);
            tooltips.add(p);
        }

    }

    /**
     * Returns 0 for the above gravities (0, 4, 5), 180 for the below ones (1, 6, 7), and a quarter
     * turn either way for the side gravities 2 and 3. Any other code throws.
     */
    private float getArrowRotation(WalkthroughZone zone) {
        switch (zone.getGravity()) {
            case 0:
            case 4:
            case 5:
                return 0f;
            case 1:
            case 6:
            case 7:
                return 180f;
            case 2:
                return -90f;
            case 3:
                return 90f;
        }
        throw new RuntimeException("Gravity (" + zone.getGravity() + ") doesn't exist");
    }

    private int getArrowX(WalkthroughZone zone) {
        if (rtl) {
            return getArrowXRtl(zone);
        } else {
            return getArrowXLtr(zone);
        }
    }

    /**
     * In RTL a view zone's getLeft is its visual right edge. The start-side arrow (2) therefore
     * sits just right of it, and the end-side arrow (3) ends at getRight, the visual left edge.
     * Subtracting offsetX here and adding it in LTR moves a positive offset toward the end side in
     * both directions.
     */
    private int getArrowXRtl(WalkthroughZone zone) {
        int x;
        switch (zone.getGravity()) {
            case 2:
                x = zone.getLeft();
                break;
            case 3:
                x = zone.getRight() - arrowSize;
                break;
            case 0:
            case 1:
            case 4:
            case 5:
            case 6:
            case 7:
                // Arrows above or below are centered on the zone: a center x of 200 with arrowSize
                // 48 gives x = 176.
                x = Math.round(zone.getCenter().x) - arrowSize / 2;
                break;
            default:
                throw new RuntimeException("Gravity (" + zone.getGravity() + ") doesn't exist");
        }

        return x - zone.getOffsetX();
    }

    private int getArrowXLtr(WalkthroughZone zone) {
        int x;
        switch (zone.getGravity()) {
            case 2:
                // Side arrows sit just outside the zone: the start-side arrow ends at the left
                // edge, and the end-side arrow starts at the right edge.
                x = zone.getLeft() - arrowSize;
                break;
            case 3:
                x = zone.getRight();
                break;
            case 0:
            case 1:
            case 4:
            case 5:
            case 6:
            case 7:
                x = Math.round(zone.getCenter().x) - arrowSize / 2;
                break;
            default:
                throw new RuntimeException("Gravity (" + zone.getGravity() + ") doesn't exist");
        }

        return x + zone.getOffsetX();
    }

    private int getArrowY(WalkthroughZone zone) {
        int y;
        switch (zone.getGravity()) {
            case 2:
            case 3:
                // Side arrows are vertically centered on the zone, with the half arrow size
                // rounded rather than truncated.
                y = Math.round(zone.getCenter().y - arrowSize * 1f / 2f);
                break;
            case 0:
            case 4:
            case 5:
                // Arrows above end at the zone's top, and arrows below start at its bottom.
                y = zone.getTop() - arrowSize;
                break;
            case 1:
            case 6:
            case 7:
                y = zone.getBottom();
                break;
            default:
                throw new RuntimeException("Gravity (" + zone.getGravity() + ") doesn't exist");
        }
        return y + zone.getOffsetY();
    }

    private int getTooltipX(WalkthroughZone zone, View v) {
        int x;
        if (rtl) {
            x = getTooltipXRtl(zone, v);
        } else {
            x = getTooltipXLtr(zone, v);
        }
        // Clamps the tooltip inside the view in steps of tooltipMargin. With width 1080, margin
        // 32, tooltip width 400 and x 800, x drops to 768, 736, 704, 672 and finally 640, the
        // first value where 400 + x ≤ 1048. If the tooltip is wider than the room, the second loop
        // runs last and leaves it just right of the left margin. Both loops are skipped before the
        // view has a width.
        if (getWidth() > 0) {
            while (v.getWidth() + x > (getWidth() - tooltipMargin)) {
                x -= tooltipMargin;
            }
            while (x < tooltipMargin) {
                x += tooltipMargin;
            }
        }
        return x;
    }

    /**
     * Mirrors getTooltipXLtr. Side tooltips keep two thirds of an arrow's width from the zone
     * edge. Gravities 4 and 6 extend toward the start side from the zone center, and 5 and 7
     * extend toward the end.
     */
    private int getTooltipXRtl(WalkthroughZone zone, View v) {
        int x;
        switch (zone.getGravity()) {
            case 0:
            case 1:
                // Gravities 0 and 1 start one margin before getLeft. In RTL that is the zone's
                // visual right edge, and the clamp in getTooltipX pulls the tooltip back if it
                // overflows.
                x = zone.getLeft() - tooltipMargin;
                break;
            case 2:
                x = Math.round(zone.getLeft() + arrowSize * 2f / 3f);
                break;
            case 3:
                x = Math.round(zone.getRight() - v.getWidth() - arrowSize * 2f / 3f);
                break;
            case 4:
            case 6:
                x = Math.round(zone.getCenter().x);
                break;
            case 5:
            case 7:
                x = Math.round(zone.getCenter().x - v.getWidth());
                break;
            default:
                throw new RuntimeException("Gravity (" + zone.getGravity() + ") doesn't exist");
        }
        return x;
    }

    private int getTooltipXLtr(WalkthroughZone zone, View v) {
        int x;
        switch (zone.getGravity()) {
            case 0:
            case 1:
                x = zone.getLeft() - tooltipMargin;
                break;
            case 2:
                x = Math.round(zone.getLeft() - v.getWidth() - arrowSize * 2f / 3f);
                break;
            case 3:
                x = Math.round(zone.getRight() + arrowSize * 2f / 3f);
                break;
            case 4:
            case 6:
                x = Math.round(zone.getCenter().x - v.getWidth());
                break;
            case 5:
            case 7:
                x = Math.round(zone.getCenter().x);
                break;
            default:
                throw new RuntimeException("Gravity (" + zone.getGravity() + ") doesn't exist");
        }
        return x;
    }

    /**
     * Side tooltips sit a third of their height above the zone center. Tooltips above or below
     * keep a gap of two thirds of an arrow for gravities 0 and 1, and half an arrow for 4 to 7.
     */
    private int getTooltipY(WalkthroughZone zone, View v) {
        int y;
        switch (zone.getGravity()) {
            case 2:
            case 3:
                y = Math.round(zone.getCenter().y - v.getHeight() * 1f / 3f);
                break;
            case 0:
                y = Math.round(zone.getTop() - v.getHeight() - arrowSize * 2f / 3f);
                break;
            case 1:
                y = Math.round(zone.getBottom() + arrowSize * 2f / 3f);
                break;
            case 4:
            case 5:
                y = Math.round(zone.getTop() - v.getHeight() - arrowSize * 1f / 2f);
                break;
            case 6:
            case 7:
                y = Math.round(zone.getBottom() + arrowSize * 1f / 2f);
                break;
            default:
                throw new RuntimeException("Gravity (" + zone.getGravity() + ") doesn't exist");
        }

        // Same stepwise clamp as getTooltipX. With top 100, tooltip height 80, arrow 48 and
        // gravity 0, y = 100 − 80 − 32 = −12; with margin 32 the second loop raises it to 20 and
        // then to 52.
        if (getHeight() > 0) {
            while (v.getHeight() + y > (getHeight() - tooltipMargin)) {
                y -= tooltipMargin;
            }
            while (y < tooltipMargin) {
                y += tooltipMargin;
            }
        }

        return y;
    }

    private void addIcon(WalkthroughZone zone) {
        // The icon is stretched to the zone's exact size and laid over it; it is kept in arrows so
        // that reset removes it.
        if (zone.getIconRes() > 0) {
            ImageView imageView = new AppCompatImageView(getContext());
            LayoutParams params = new LayoutParams(zone.getWidth(), zone.getHeight());
            params.gravity = Gravity.LEFT;
            params.topMargin = zone.getTop();
            // Taking the smaller edge gives the visual left edge for RTL view zones too, where
            // getLeft exceeds getRight.
            params.leftMargin = Math.min(zone.getLeft(), zone.getRight());
            imageView.setLayoutParams(params);
            imageView.setImageResource(zone.getIconRes());
            arrows.add(imageView);
            addView(imageView);
        }
    }

    /**
     * Returns the live list, not a copy; WalkthroughBuilder.show reads it to wait for unmeasured
     * views.
     */
    public List<WalkthroughZone> getZones() {
        return zones;
    }
}
