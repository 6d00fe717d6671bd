/*
 * A pager whose centre page is as wide as the pager is tall, with the neighbouring pages drawn
 * into the side padding because clipping to padding is off.
 */
package com.lormetia.frontback.common.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class LargeViewPager extends ViewPager {

    public LargeViewPager(Context context) {
        this(context, null);
    }

    public LargeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToPadding(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // For example, w=1080 and h=600 give padding 240, so the centre page is 600 wide and the
        // page margin is 240.
        int padding = (w - h) / 2;
        setPadding(padding, 0, padding, 0);
        setPageMargin(padding);
        setOffscreenPageLimit(2);
    }
}
