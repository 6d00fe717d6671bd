/*
 * An empty-result placeholder: a vertical, centred LinearLayout that inflates the empty_view
 * layout into itself. Every constructor, including the API 21 four-argument one, ends in initView.
 */
package com.lormetia.frontback.common.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.lormetia.frontback.R;

public class NoResultView extends LinearLayout {

    public NoResultView(Context context) {
        this(context, null);
    }

    public NoResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(21)
    public NoResultView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Passing this as the root attaches the inflated views as children, laid out by the
        // orientation and gravity set just before.
        inflate(getContext(), R.layout.empty_view, this);
    }
}
