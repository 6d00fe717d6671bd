/*
 * Text button that cycles a countdown setting through 0, 3 and 10 seconds on each click, and shows
 * the value as text next to a timer icon. setTimer is the one place the value changes: it updates
 * the text and the icon and notifies the listener. The icon sits on the end side of the text, so
 * it is placed again whenever the layout direction changes.
 */
package com.lormetia.frontback.capture.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.lormetia.frontback.R;

import java.util.Locale;

public class TimerButton extends android.support.v7.widget.AppCompatTextView implements View.OnClickListener {

    /**
     * Clicks can advance only from 0, 3 or 10; setTimer accepts any int, but advancing from any
     * other value throws in nextTimerValue.
     */
    private int timer = 0;
    private OnTimerChangedListener listener;

    public void setOnTimerChangedListener(OnTimerChangedListener listener) {
        this.listener = listener;
    }

    public TimerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initialize calls setTimer(0) before a listener can be set, so construction reports no
        // change.
        initialize();
    }

    public TimerButton(Context context) {
        this(context, null);
    }

    public TimerButton(Context context, AttributeSet attrs) {
        // Defaults to the platform text view style attribute.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    private void initialize() {
        setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        setTextColor(Color.WHITE);
        setOnClickListener(this);
        setTimer(0);
    }

    public int getTimer() {
        return timer;
    }

    public void setTimer(int timer) {
        this.timer = timer;
        updateText();
        updateDrawable();

        // The listener is told on every call, even for an unchanged value; e.g. setTimer(3) twice
        // reports 3 twice.
        if (listener != null) {
            listener.onTimerChanged(timer);
        }
    }

    private void updateText() {
        if (timer == 0) {
            setText(null);
        } else {
            // E.g. 10 shows as "10s" with the default locale's digits; 0 clears the text.
            setText(String.format(Locale.getDefault(), "%ds", timer));
        }
    }

    private void updateDrawable() {
        Drawable drawable;

        if (timer == 0) {
            drawable = AppCompatResources.getDrawable(getContext(), R.drawable.ic_timer);
        } else {
            drawable = AppCompatResources.getDrawable(getContext(), R.drawable.ic_timer_selected);
        }

        // The icon goes on the right in left-to-right layouts and on the left in right-to-left
        // ones, which is the end side in both cases.
        if (isLayoutLtr()) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    private boolean isLayoutLtr() {
        return ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_LTR;
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        // Moves the icon when the layout direction changes after construction.
        updateDrawable();
    }

    @Override
    public void onClick(View v) {
        advanceTimer();
    }

    public void advanceTimer() {
        setTimer(nextTimerValue());
    }

    private int nextTimerValue() {
        int newTimer;
        // Three clicks starting from 0 go to 3, then to 10, then back to 0.
        switch (timer) {
            case 0:
                newTimer = 3;
                break;
            case 3:
                newTimer = 10;
                break;
            case 10:
                newTimer = 0;
                break;
            default:
                throw new RuntimeException("no next timer for " + timer);
        }
        return newTimer;
    }

    public interface OnTimerChangedListener {
        void onTimerChanged(int timer);
    }
}
