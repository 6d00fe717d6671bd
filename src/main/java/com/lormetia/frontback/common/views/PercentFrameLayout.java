/*
 * Sizes the frame as a fraction of the size its parent offers, in one of three modes. With
 * heightFromWidth, height follows width; with widthFromHeight, width follows height; otherwise
 * both sides are scaled on their own and the offsets subtracted. Percentages, offsets and flags
 * are read once in the constructors, and the percentage and offset setters call requestLayout so
 * the next measure uses them. The mode flags are set only from attributes.
 */
package com.lormetia.frontback.common.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lormetia.frontback.R;
import com.lormetia.frontback.styles.AttrStyleables;

public class PercentFrameLayout extends FrameLayout {

    private boolean widthFromHeight;
    private boolean heightFromWidth;
    private float widthPercentage;
    private float heightPercentage;
    private int widthOffset;
    private int heightOffset;

    public PercentFrameLayout(Context context) {
        this(context, null);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public PercentFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrStyleables.PercentFrameLayout, defStyleAttr, defStyleRes);

        try {
            // With base and parent base both 1, "50%" and "50%p" both give 0.5. The default of 1.0
            // means the full offered size.
            widthPercentage = typedArray.getFraction(R.styleable.PercentFrameLayout_pfl_widthPercent, 1, 1, 1.0f);
            heightPercentage = typedArray.getFraction(R.styleable.PercentFrameLayout_pfl_heightPercent, 1, 1, 1.0f);
            // Offsets are pixel sizes that default to 0, and they are used only when neither mode
            // flag is set.
            widthOffset = typedArray.getDimensionPixelSize(R.styleable.PercentFrameLayout_pfl_widthOffset, 0);
            heightOffset = typedArray.getDimensionPixelSize(R.styleable.PercentFrameLayout_pfl_heightOffset, 0);
            heightFromWidth = typedArray.getBoolean(R.styleable.PercentFrameLayout_pfl_heightFromWidth, false);
            widthFromHeight = typedArray.getBoolean(R.styleable.PercentFrameLayout_pfl_widthFromHeight, false);
        } finally {
            typedArray.recycle();
        }
    }

    public float getWidthPercentage() {
        return widthPercentage;
    }

    /**
     * The percentage is a fraction, where 1.0 means the whole offered width; it takes effect on
     * the next measure.
     */
    public void setWidthPercentage(float widthPercentage) {
        this.widthPercentage = widthPercentage;
        requestLayout();
    }

    public float getHeightPercentage() {
        return heightPercentage;
    }

    public void setHeightPercentage(float heightPercentage) {
        this.heightPercentage = heightPercentage;
        requestLayout();
    }

    public int getWidthOffset() {
        return widthOffset;
    }

    public void setWidthOffset(int widthOffset) {
        this.widthOffset = widthOffset;
        requestLayout();
    }

    public int getHeightOffset() {
        return heightOffset;
    }

    public void setHeightOffset(int heightOffset) {
        this.heightOffset = heightOffset;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // heightFromWidth wins when both flags are set, because widthFromHeight is checked only in
        // the else branch. The spec that is not derived passes through unchanged.
        if (heightFromWidth || widthFromHeight) {
            if (heightFromWidth) {
                // The cast truncates. For example, width 1080 and percentage 0.5625 give 607.5, so
                // the height becomes 607. widthOffset and heightOffset are ignored in this mode.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * heightPercentage), MeasureSpec.EXACTLY);
            } else {
                // This mirrors the branch above: width = (int)(offered height × widthPercentage),
                // truncated, and the offsets are not applied.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(heightMeasureSpec) * widthPercentage), MeasureSpec.EXACTLY);
            }
        } else {
            // The size is read from the spec whatever its mode, then rounded before the offset is
            // subtracted. For example, 1000 × 0.333 gives 333, and an offset of 16 leaves 317,
            // forced EXACTLY.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(MeasureSpec.getSize(widthMeasureSpec) * widthPercentage) - widthOffset, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(MeasureSpec.getSize(heightMeasureSpec) * heightPercentage) - heightOffset, MeasureSpec.EXACTLY);
        }
        // The parent class measures children against the rewritten exact specs, so the frame takes
        // exactly these sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
