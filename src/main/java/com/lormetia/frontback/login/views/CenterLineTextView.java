/*
 * Draws centred text with a horizontal line on each side at half the view's height, leaving a gap
 * of padding pixels around the text. onMeasure stores the measured size, and onDraw uses the
 * text's bounds to work out where each line stops. The colour, padding and stroke come from
 * resources through ButterKnife when the view is built.
 */
package com.lormetia.frontback.login.views;

import com.lormetia.frontback.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.ButterKnife;

public class CenterLineTextView extends AppCompatTextView {
    private int measuredHeight;
    private int measuredWidth;

    private final Rect textBounds = new Rect();
    private final Paint linePaint = new Paint();

    @BindColor(R.color.white)
    int color;

    @BindDimen(R.dimen.center_line_textview_padding)
    int padding;

    @BindDimen(R.dimen.center_line_textview_stroke)
    int stroke;

    public CenterLineTextView(Context context) {
        this(context, null);
    }

    public CenterLineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CenterLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        ButterKnife.bind(this);
        // Centring the text is required, because onDraw places the line gaps as if the text sat in
        // the middle of the view.
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached so onDraw works with the size of the most recent measure pass.
        measuredHeight = getMeasuredHeight();
        measuredWidth = getMeasuredWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paint settings are applied on every draw rather than once, so the bound fields only need
        // to be set before the first draw.
        linePaint.setStrokeWidth(stroke);
        linePaint.setColor(color);
        // textBounds.right gives the text's width from its origin, which serves as the width of
        // the centred text.
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), textBounds);
        // Integer maths throughout. For example, with a width of 300, text right of 100 and
        // padding of 10, the left line runs from 0 to 90 and the right line from 210 to 300, both
        // at half the height.
        canvas.drawLine(0, measuredHeight / 2, (measuredWidth - textBounds.right) / 2 - padding, measuredHeight / 2, linePaint);
        canvas.drawLine((measuredWidth + textBounds.right) / 2 + padding, measuredHeight / 2, measuredWidth, measuredHeight / 2, linePaint);
    }
}
