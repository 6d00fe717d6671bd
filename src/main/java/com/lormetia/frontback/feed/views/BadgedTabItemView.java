/*
 * Tab item view that inflates an icon and a numeric badge into itself and lets callers set the
 * icon drawable and the badge count. Every constructor ends in initViews, so the two bound child
 * views exist and setIcon and setCounter can be called as soon as construction returns.
 */
package com.lormetia.frontback.feed.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;

import java.util.Locale;

public class BadgedTabItemView extends RelativeLayout {

    @BindView(R.id.iv_icon)
    ImageView icon;
    @BindView(R.id.counter)
    TextView counter;

    public BadgedTabItemView(Context context) {
        this(context, null);
    }

    public BadgedTabItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgedTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The four-argument RelativeLayout constructor exists only from Lollipop, so this constructor
     * may only be called on that API level or later.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BadgedTabItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Inflates into this view before ButterKnife.bind(this), so the iv_icon and counter ids exist in
     * this view's hierarchy by then.
     */
    private void initViews() {
        inflate(getContext(), R.layout.badged_tab_icon_view, this);
        ButterKnife.bind(this);
    }

    @SuppressLint("SetTextI18n")
    public void setCounter(int count) {
        // Visibility is set first and undone only in the last branch, so a positive count brings
        // back a badge that an earlier zero count hid.
        counter.setVisibility(VISIBLE);
        if (count > 99) {
            counter.setText(String.format(Locale.getDefault(), "%d+", 99));
        } else if (count > 0) {
            counter.setText(String.format(Locale.getDefault(), "%d", count));
        } else {
            counter.setVisibility(GONE);
        }
    }

    public void setIcon(Drawable iconDrawable) {
        icon.setImageDrawable(iconDrawable);
    }
}
