/*
 * Draws a segmented page indicator for a RecyclerView, with one rounded segment per adapter item
 * after the first, and fills the part that matches the scroll position. setRecyclerView() adds a
 * scroll listener that keeps currentPage, settledPage and a fractional scrollOffset up to date and
 * redraws. onDraw() splits the long axis into equal segments: it draws separate dots when they are
 * long enough relative to the gap, or one continuous track otherwise, then overlays the fill
 * according to the snap and grow flags. Nothing is drawn until setRecyclerView() has been called.
 */
package com.lormetia.frontback.feed.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.ScreenUtils;
import com.lormetia.frontback.styles.AttrStyleables;

public class PagerIndicatorView extends View {

    /**
     * Both constants alias RecyclerView's, so a RecyclerView orientation value can be passed
     * straight in.
     */
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;

    public static final int VERTICAL = RecyclerView.VERTICAL;

    /**
     * Chooses the axis that holds the segments; VERTICAL also swaps the measuring roles in
     * onMeasure.
     */
    private int orientation;

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Adapter position tracked during scrolling; onDraw maps it to segment currentPage - 1.
     */
    private int currentPage;

    /**
     * Position as of the last idle scroll state; with snap on it replaces currentPage, so the fill
     * jumps only once scrolling stops.
     */
    private int settledPage;

    /**
     * Besides spacing, gap is the corner radius of every rounded rect and, in measureHeight, the
     * indicator's thickness.
     */
    private float gap;

    /**
     * Fraction of the current page scrolled away, positive toward the next page; it is reset to 0
     * whenever scrolling goes idle.
     */
    private float scrollOffset;

    private boolean snap;

    private boolean grow;

    /**
     * Reused on each draw to hand the page and stroke paints to drawDots; a null slot is skipped
     * there.
     */
    private Paint[] tempPaints = new Paint[2];

    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    /**
     * Shared by every shape drawn, so drawing allocates no rectangles.
     */
    private final RectF rect = new RectF();

    public PagerIndicatorView(Context context) {
        this(context, null);
    }

    public PagerIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public PagerIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Resource defaults load first, and any value set in XML or in the style overrides them. The
     * background is replaced only when piv_background is given. The TypedArray is recycled in
     * finally, even if a read throws.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        //Load defaults from resources
        final Resources res = getResources();
        final int defaultPageColor = ContextCompat.getColor(context, R.color.default_circle_indicator_page_color);
        final int defaultFillColor = ContextCompat.getColor(context, R.color.default_circle_indicator_fill_color);
        final int defaultOrientation = res.getInteger(R.integer.default_circle_indicator_orientation);
        final int defaultStrokeColor = ContextCompat.getColor(context, R.color.default_circle_indicator_stroke_color);
        final float defaultStrokeWidth = res.getDimension(R.dimen.default_circle_indicator_stroke_width);
        final float defaultGap = res.getDimension(R.dimen.default_circle_indicator_gap);
        final boolean defaultSnap = res.getBoolean(R.bool.default_circle_indicator_snap);
        final boolean defaultGrow = res.getBoolean(R.bool.default_circle_indicator_grow);

        //Retrieve styles attributes
        TypedArray a = context.obtainStyledAttributes(attrs, AttrStyleables.PagerIndicatorView, defStyleAttr, defStyleRes);
        try {
            orientation = a.getInt(R.styleable.PagerIndicatorView_piv_orientation, defaultOrientation);

            pagePaint.setStyle(Paint.Style.FILL);
            pagePaint.setColor(a.getColor(R.styleable.PagerIndicatorView_piv_pageColor, defaultPageColor));

            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(a.getColor(R.styleable.PagerIndicatorView_piv_strokeColor, defaultStrokeColor));
            strokePaint.setStrokeWidth(a.getDimension(R.styleable.PagerIndicatorView_piv_strokeWidth, defaultStrokeWidth));

            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(a.getColor(R.styleable.PagerIndicatorView_piv_fillColor, defaultFillColor));

            gap = a.getDimension(R.styleable.PagerIndicatorView_piv_gap, defaultGap);
            snap = a.getBoolean(R.styleable.PagerIndicatorView_piv_snap, defaultSnap);
            grow = a.getBoolean(R.styleable.PagerIndicatorView_piv_grow, defaultGrow);

            Drawable background = a.getDrawable(R.styleable.PagerIndicatorView_piv_background);
            if (background != null) {
                ViewCompat.setBackground(this,background);
            }
        } finally {
            a.recycle();
        }
    }

    public void setPageColor(int pageColor) {
        pagePaint.setColor(pageColor);
        invalidate();
    }

    public int getPageColor() {
        return pagePaint.getColor();
    }

    public void setFillColor(int fillColor) {
        fillPaint.setColor(fillColor);
        invalidate();
    }

    public int getFillColor() {
        return fillPaint.getColor();
    }

    public void setCurrentPage(int position) {
        currentPage = position;
        invalidate();
    }

    /**
     * Only the two constants are accepted; the method requests a layout because onMeasure swaps
     * axes with the orientation.
     */
    public void setOrientation(int orientation) {
        switch (orientation) {
            case HORIZONTAL:
            case VERTICAL:
                this.orientation = orientation;
                requestLayout();
                return;

            default:
                throw new IllegalArgumentException("Orientation must be either HORIZONTAL or VERTICAL.");
        }
    }

    public int getOrientation() {
        return orientation;
    }

    public void setStrokeColor(int strokeColor) {
        strokePaint.setColor(strokeColor);
        invalidate();
    }

    public int getStrokeColor() {
        return strokePaint.getColor();
    }

    public void setStrokeWidth(float strokeWidth) {
        strokePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    public float getStrokeWidth() {
        return strokePaint.getStrokeWidth();
    }

    public void setGap(float gap) {
        this.gap = gap;
        invalidate();
    }

    public float getGap() {
        return gap;
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
        invalidate();
    }

    public void setGrow(boolean grow) {
        this.grow = grow;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (recyclerView == null) {
            return;
        }

        // Adapter position 0 has no segment: position n maps to segment n-1, so 4 items give 3
        // segments for positions 1 to 3.
        int page = this.currentPage - 1;

        final int count = recyclerView.getAdapter().getItemCount() - 1;
        // A single item leaves no segments, so nothing is drawn over the background.
        if (count == 0) {
            return;
        }
        if (page >= count) {
            page = count - 1;
        }

        int pageSize;
        if (orientation == HORIZONTAL) {
            // Each segment gets an equal share of the length left after the gaps; for example,
            // width 300, count 3 and gap 10 give round(280 / 3) = 93.
            pageSize = Math.round((getWidth() - (count - 1) * gap) / count);
        } else {
            pageSize = Math.round((getHeight() - (count - 1) * gap) / count);
        }

        final boolean gapPresent;
        // Separate dots are drawn only when each is at least three gaps long, and each paint is
        // passed only if it would show, meaning non-zero alpha and, for the stroke, non-zero
        // width.
        if (pageSize >= (3 * gap)) {
            gapPresent = true;

            if (pagePaint.getAlpha() > 0) {
                tempPaints[0] = pagePaint;
            } else {
                tempPaints[0] = null;
            }

            if (strokePaint.getStrokeWidth() > 0 && strokePaint.getAlpha() > 0) {
                tempPaints[1] = strokePaint;
            } else {
                tempPaints[1] = null;
            }

            drawDots(canvas, count, pageSize, tempPaints);
        } else {
            gapPresent = false;

            //Without gaps between pages, each page also takes up its share of the gap
            pageSize = (int) (pageSize + gap);

            // The whole view becomes one rounded track in the page color.
            rect.set(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(rect, gap, gap, pagePaint);
        }


        final int position;
        if (snap) {
            // Snap mode maps settledPage the same way and clamps it to the last segment.
            position = Math.min(settledPage - 1, count - 1);
        } else {
            position = page;
        }

        // Leading edge of the fill along the long axis; without snap, position 1, pageSize 93, gap
        // 10 and offset 0.5 give 103 + 46.5 = 149.5.
        final float shift = (position * (pageSize + (gapPresent ? gap : 0)) + (snap ? 0 : (scrollOffset * pageSize)));
        float tmp = pageSize;

        float shiftedX = shift;
        float shiftedY = 0;
        if (orientation != HORIZONTAL) {
            shiftedX = 0;
            shiftedY = shift;
        }

        // Fills every dot before position, plus the current dot unless the scroll moves backward
        // (negative offset).
        if (grow && gapPresent) {

            //Draw done dots
            drawDots(canvas, position + (scrollOffset >= 0 ? 1 : 0), pageSize, fillPaint);

            //Draw next dot (only when not snapping)
            if (!snap && scrollOffset != 0) {
                // Forward scroll grows the next dot from its start: position 1 and offset 0.5 give
                // 206 to 252.5. Backward scroll shrinks the current dot: offset -0.25 gives 103 to
                // 172.75.
                final float nextPageShift = (position + (scrollOffset > 0 ? 1 : 0)) * (pageSize + gap);
                final float nextPageEnd = nextPageShift + (scrollOffset > 0 ? 0 : pageSize) + (pageSize * scrollOffset);
                if (orientation == HORIZONTAL) {
                    rect.set(nextPageShift, shiftedY, nextPageEnd, getHeight());
                } else {
                    rect.set(0, nextPageShift, getWidth(), nextPageEnd);
                }
                canvas.drawRoundRect(rect, gap, gap, fillPaint);
            }
        } else {
            if (grow == true) {
                //Grow from the start up to and including the current page
                final float completeGrowSize = ((snap ? 0 : scrollOffset) + (position + 1)) * tmp;
                shiftedX = 0;
                shiftedY = 0;
                tmp = completeGrowSize;
            }

            final float alteredSize = tmp - (gapPresent ? 0 : gap); //Without gaps, drop the gap that was added to the page size
            if (orientation == HORIZONTAL) {
                // Clamping at 0 keeps a negative offset on the first page from drawing before the
                // start edge.
                rect.set(Math.max(shiftedX, 0), shiftedY, Math.max(alteredSize + shiftedX, 0), getHeight());
            } else {
                rect.set(0, Math.max(shiftedY, 0), getWidth(), Math.max(alteredSize + shiftedY, 0));
            }
            canvas.drawRoundRect(rect, gap, gap, fillPaint);
        }
    }

    /**
     * Dot i starts at i * (pageSize + gap) on the long axis and spans the full cross axis; the
     * paints draw in order, so the stroke outline lands over the page fill.
     */
    private void drawDots(Canvas canvas, int dotCount, int pageSize, Paint... paints) {
        for (int i = 0; i < dotCount; i++) {

            final float drawShift = i * pageSize;
            float drawX = 0;
            float drawY = 0;

            if (orientation == HORIZONTAL) {
                drawX = drawShift + i * gap;
            } else {
                drawY = drawShift + i * gap;
            }

            for (int p = 0; p < paints.length; p++) {
                if (paints[p] == null) continue;

                if (orientation == HORIZONTAL) {
                    rect.set(drawX, drawY, drawX + pageSize, getHeight());
                } else {
                    rect.set(drawX, drawY, getWidth(), drawY + pageSize);
                }
                canvas.drawRoundRect(rect, gap, gap, paints[p]);
            }
        }
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The layout manager must be a LinearLayoutManager, or this cast throws; each call also
        // adds another scroll listener.
        this.layoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The page changes only on idle: currentPage becomes the first completely visible
                // item and settledPage follows, so snap mode moves after the scroll ends.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollOffset = 0;
                    currentPage = layoutManager.findFirstCompletelyVisibleItemPosition();
                    settledPage = currentPage;
                }
                invalidate();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The offset is measured against the view at currentPage; when no view is laid out
                // there, the last offset is kept.
                View visible = layoutManager.findViewByPosition(currentPage);
                if (visible != null) {
                    // In LTR, a left edge of -50 on a 200-wide page gives 0.25; in RTL the
                    // overshoot of the right edge is used instead, so moving toward the next page
                    // is positive either way.
                    scrollOffset = (ScreenUtils.isRtl(getContext()) ? visible.getRight() - recyclerView.getWidth() : -visible.getLeft()) * 1f / visible.getWidth();
                    invalidate();
                }
            }

        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int measuredWidth;
        final int measuredHeight;
        // In vertical mode the long axis is height, so measureWidth's logic sizes the height and
        // measureHeight's logic sizes the width.
        if (orientation == HORIZONTAL) {
            measuredWidth = measureWidth(widthMeasureSpec);
            measuredHeight = measureHeight(heightMeasureSpec);
        } else {
            measuredWidth = measureHeight(widthMeasureSpec);
            measuredHeight = measureWidth(heightMeasureSpec);
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    private int measureWidth(int measureSpec) {
        final int specMode = View.MeasureSpec.getMode(measureSpec);
        final int specSize = View.MeasureSpec.getSize(measureSpec);

        int result;
        // An exact spec wins, and the spec size is also used as-is before a RecyclerView is
        // attached.
        if (specMode == View.MeasureSpec.EXACTLY || recyclerView == null) {
            result = specSize;
        } else {
            float size = 3 * gap;
            int count = recyclerView.getAdapter().getItemCount();
            // Each item takes two 3 * gap units, with 3 * gap between items, plus padding and one
            // pixel; gap 4 and 5 items give 48 + 120 + 1 = 169 plus padding.
            result = (int) (size * (count - 1) + (getPaddingLeft() + getPaddingRight() + count * 2 * size) + 1);
            if (specMode == View.MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        final int specMode = View.MeasureSpec.getMode(measureSpec);
        final int specSize = View.MeasureSpec.getSize(measureSpec);

        int result;
        if (specMode == View.MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Thickness is the gap plus vertical padding plus one pixel, truncated by the int
            // cast.
            result = (int) (gap + getPaddingTop() + getPaddingBottom() + 1);
            if (specMode == View.MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects state produced by onSaveInstanceState below.
        final PagerIndicatorSavedState savedState = (PagerIndicatorSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        currentPage = savedState.currentPage;
        // The scroll offset is not saved, so the restored fill rests on the saved page; setting
        // both fields keeps snap and non-snap modes in agreement.
        settledPage = savedState.currentPage;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final PagerIndicatorSavedState savedState = new PagerIndicatorSavedState(superState);
        savedState.currentPage = currentPage;
        return savedState;
    }

    /**
     * Carries currentPage alongside View's own state; the parcel constructor must read fields in
     * the order writeToParcel writes them.
     */
    private static class PagerIndicatorSavedState extends BaseSavedState {
        int currentPage;

        PagerIndicatorSavedState(Parcelable superState) {
            super(superState);
        }

        private PagerIndicatorSavedState(Parcel in) {
            super(in);
            currentPage = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPage);
        }

        /**
         * Parcelable requires this CREATOR to rebuild the state from a parcel.
         */
        public static final Creator<PagerIndicatorSavedState> CREATOR = new Creator<PagerIndicatorSavedState>() {
            @Override
            public PagerIndicatorSavedState createFromParcel(Parcel source) {
                return new PagerIndicatorSavedState(source);
            }

            @Override
            public PagerIndicatorSavedState[] newArray(int size) {
                return new PagerIndicatorSavedState[size];
            }
        };
    }
}
