package com.lormetia.frontback.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

import com.lormetia.frontback.R;
import com.lormetia.frontback.styles.AttrStyleables;

/**
 * MagneticSeekbar is an implementation of the seekbar that snaps on predefined positions.
 */
public class MagneticSeekbar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {

    private Drawable normalDrawable; //Drawable of the thumb when it is not over the threshold position
    private Drawable magnetDrawable; //Drawable of the thumb when it is over the threshold position
    private SeekBar.OnSeekBarChangeListener userSeekBarListener; //Custom listener set in addition to this seekbar's listener
    private int magnetThreshold; // A position accurate to this number of positions will point to the magnetPosition
    private int magnetPosition;
    private final int accentColor;
    private final int normalColor;

    public MagneticSeekbar(Context context) {
        this(context, null);
    }

    public MagneticSeekbar(Context context, AttributeSet attrs) {
        //Use seekbar style as default
        this(context, attrs, R.attr.seekBarStyle);
    }

    public MagneticSeekbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        //Use this seekbar listener
        super.setOnSeekBarChangeListener(this);

        // The magnet drawable is required. The magnet position defaults to -1 and the threshold to 3
        // positions.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrStyleables.MagneticSeekbar, defStyle, 0);

        try {
            //Two separately tintable copies of the same drawable
            normalDrawable = DrawableCompat.wrap(typedArray.getDrawable(R.styleable.MagneticSeekbar_ms_magnetDrawable).mutate());
            magnetDrawable = DrawableCompat.wrap(typedArray.getDrawable(R.styleable.MagneticSeekbar_ms_magnetDrawable).mutate());
            magnetPosition = typedArray.getInt(R.styleable.MagneticSeekbar_ms_magnetPosition, -1);
            magnetThreshold = typedArray.getInt(R.styleable.MagneticSeekbar_ms_magnetThreshold, 3);
        } finally {
            typedArray.recycle();
        }

        // Theme colours tint the marker: control-normal before the magnet is reached and accent
        // after. Either colour is 0 if the theme lacks it.
        TypedArray typedColorAccent = context.obtainStyledAttributes(new TypedValue().data, new int[]{R.attr.colorAccent});
        accentColor = typedColorAccent.getColor(0, 0);
        typedColorAccent.recycle();

        TypedArray typedNormalAccent = context.obtainStyledAttributes(new TypedValue().data, new int[]{R.attr.colorControlNormal});
        normalColor = typedNormalAccent.getColor(0, 0);
        typedNormalAccent.recycle();

        DrawableCompat.setTint(normalDrawable, normalColor);
        DrawableCompat.setTint(magnetDrawable, accentColor);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (normalDrawable != null && magnetDrawable != null) {

            //Get thumb position
            int thumbWidth = normalDrawable.getIntrinsicWidth();
            int thumbHeight = normalDrawable.getIntrinsicHeight();
            // Half sizes, because the bounds are centred on the origin, e.g. 24 px gives -12..12.
            // A drawable with no intrinsic size gets half size 1.
            thumbWidth = thumbWidth >= 0 ? thumbWidth / 2 : 1;
            thumbHeight = thumbHeight >= 0 ? thumbHeight / 2 : 1;

            //Set thumb bounds for the drawables
            normalDrawable.setBounds(-thumbWidth, -thumbHeight, thumbWidth, thumbHeight);
            magnetDrawable.setBounds(-thumbWidth, -thumbHeight, thumbWidth, thumbHeight);

            //Get the pixel position corresponding to the position for the two drawable
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            // Positions in pixels along the track, e.g. position 50 with max 100 and width 400
            // gives 200. The float keeps the division from truncating to 0.
            int thumbPositionC = Math.round(1.0f * magnetPosition / getMax() * width);
            int seekbarPos = Math.round(1.0f * getProgress() / getMax() * width);


            //Offset the center of drawing on the center of the seekbar
            canvas.translate(getPaddingLeft() + thumbPositionC, getHeight() / 2);

            // Accent marker once the progress passes the marker's left edge, which is its centre
            // minus half the thumb width.
            if (seekbarPos > thumbPositionC - thumbWidth) {
                magnetDrawable.draw(canvas);
            } else {
                normalDrawable.draw(canvas);
            }
        }
    }

    /**
     * Threshold can be used to expand the magnet effect range position
     *
     * @param magnetThreshold threshold in number of position of the valid range where the magnet effect is triggered
     */
    public void setMagnetThreshold(int magnetThreshold) {
        this.magnetThreshold = magnetThreshold;
        invalidate();
    }

    /**
     * Position to snap to.
     *
     * @param magnetPosition Position to snap to.
     */
    public void setMagnetPosition(int magnetPosition) {
        // Redraws the marker. Snapping uses the new value from the next drag on.
        this.magnetPosition = magnetPosition;
        invalidate();
    }

    /**
     * Associates a listener to this view rather than using the internal mechanism.
     *
     * @param l Listener to call
     */
    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l) {
        // Only stored for forwarding. This view stays the SeekBar's real listener, so snapping
        // keeps working.
        userSeekBarListener = l;
    }

    /* <----------------------------- OnSeekBarChange methods -----------------------------> */

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags snap, within the threshold on either side, exclusive. E.g. magnet 50 and
        // threshold 3 snap 48..52.
        if (fromUser && progress > magnetPosition - magnetThreshold && progress < magnetPosition + magnetThreshold) {
            progress = magnetPosition;
            // setProgress reports back with fromUser false, so this branch is not re-entered.
            setProgress(progress);
        }
        // Every callback forwards to userSeekBarListener when one has been set.
        if (userSeekBarListener != null) {
            userSeekBarListener.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (userSeekBarListener != null) {
            userSeekBarListener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (userSeekBarListener != null) {
            userSeekBarListener.onStopTrackingTouch(seekBar);
        }
    }
}
