/*
 * Fills the presenter's fab size and margin from resources as whole pixels; no views are bound.
 */
package com.lormetia.frontback.feed.adapters.vh.presenters;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.lormetia.frontback.R;

public class PostPresenter_ViewBinding implements Unbinder {
    @Deprecated
    public PostPresenter_ViewBinding(PostPresenter target, View source) {
        // The View form only takes the view's context.
        this(target, source.getContext());
    }

    public PostPresenter_ViewBinding(PostPresenter target, Context context) {
        Resources res = context.getResources();
        target.fabSize = res.getDimensionPixelSize(R.dimen.fab_size);
        target.fabMargin = res.getDimensionPixelSize(R.dimen.fab_margin);
    }

    @Override
    public void unbind() {
    }
}
