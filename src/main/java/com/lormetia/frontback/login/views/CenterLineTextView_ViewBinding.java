/*
 * Fills CenterLineTextView's colour, padding and stroke fields from resources, converting the
 * dimensions to whole pixels. No views are bound, so there is nothing for unbind to release.
 */
package com.lormetia.frontback.login.views;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;

import com.lormetia.frontback.R;

public class CenterLineTextView_ViewBinding implements Unbinder {
    public CenterLineTextView_ViewBinding(CenterLineTextView target) {
        // The view's own context is enough, because only resources are read.
        this(target, target.getContext());
    }

    @Deprecated
    public CenterLineTextView_ViewBinding(CenterLineTextView target, View source) {
        // The source view is used only for its context, so both constructors give the same result.
        this(target, source.getContext());
    }

    public CenterLineTextView_ViewBinding(CenterLineTextView target, Context context) {
        Resources res = context.getResources();

        target.color = ContextCompat.getColor(context, R.color.white);
        // getDimensionPixelSize rounds to whole pixels to match the int fields that onDraw uses.
        target.padding = res.getDimensionPixelSize(R.dimen.center_line_textview_padding);
        target.stroke = res.getDimensionPixelSize(R.dimen.center_line_textview_stroke);
    }

    /**
     * Empty because no view references are held.
     */
    @Override
    public void unbind() {
    }
}
