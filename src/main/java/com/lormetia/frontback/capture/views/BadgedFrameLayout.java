/*
 * Shows a numeric badge over this RelativeLayout's children, styled by three XML attributes. The
 * constructors read the padding, background color and text color once through readAttributes.
 * setBadgeNumber then inflates a single badge TextView on first use, sizes it with that padding,
 * tints it and shows the number, or hides it for zero. The view's selected state follows the
 * badge: true while a number is shown and false when it is hidden.
 */
package com.lormetia.frontback.capture.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormetia.frontback.R;

import java.util.Locale;

public class BadgedFrameLayout extends RelativeLayout {

    private TextView badgeView;
    private int badgePadding;
    private int badgeBackgroundColor;
    private int badgeTextColor;


    public BadgedFrameLayout(Context context) {
        this(context, null);
    }

    public BadgedFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    @TargetApi(21)
    public BadgedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs);
    }

    /**
     * Runs from the constructors after super, so getContext() is ready. The finally block recycles
     * the TypedArray even if reading throws.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray a = null;

        try {
            a = getContext().obtainStyledAttributes(attrs, R.styleable.BadgedFrameLayout);

            // The indices 0, 1 and 2 are positions in R.styleable.BadgedFrameLayout. Missing
            // attributes give no padding, a black background and white text.
            badgePadding = a.getDimensionPixelSize(0, 0);
            badgeBackgroundColor = a.getColor(1, Color.BLACK);
            badgeTextColor = a.getColor(2, Color.WHITE);
        }
        finally {
            if (a != null) {
                a.recycle();
            }
        }

    }

    /**
     * Zero hides the badge instead of showing "0". In the layout editor, where isInEditMode() is
     * true, zero is still drawn so a preview shows the badge.
     */
    public void setBadgeNumber(int number) {
        if (number == 0 && !isInEditMode()) {
            if (badgeView != null) {
                badgeView.setVisibility(GONE);
            }
            setSelected(false);
            return;
        }

        // The badge is inflated once, with attachToRoot false, so its layout params come from
        // badge_view; each side then grows by badgePadding. For example, a 20px badge with 4px
        // padding becomes 24px square. Later calls reuse this view.
        if (badgeView == null) {
            badgeView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.badge_view, this, false);

            ViewGroup.LayoutParams layoutParams = badgeView.getLayoutParams();
            layoutParams.height += badgePadding;
            layoutParams.width += badgePadding;
            badgeView.setLayoutParams(layoutParams);

            addView(badgeView);
        }

        badgeView.setPadding(badgePadding, badgePadding, badgePadding, badgePadding);
        // SRC_ATOP tints only the opaque pixels of the background, so the badge keeps its shape.
        badgeView.getBackground().setColorFilter(badgeBackgroundColor, PorterDuff.Mode.SRC_ATOP);
        badgeView.setVisibility(VISIBLE);
        badgeView.setText(String.format(Locale.getDefault(), "%d", number));
        badgeView.setTextColor(badgeTextColor);
        setSelected(true);
    }

}
