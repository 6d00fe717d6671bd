/*
 * Finds the row's "more" text view and assigns it to the holder, then clears it on unbind. The
 * lookup is required, so a layout missing this id fails at binding.
 */
package com.lormetia.frontback.search.adapters.vh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;

public class SearchResultLoadMoreViewHolder_ViewBinding implements Unbinder {
    private SearchResultLoadMoreViewHolder target;

    @UiThread
    public SearchResultLoadMoreViewHolder_ViewBinding(SearchResultLoadMoreViewHolder target, View source) {
        this.target = target;

        target.moreView = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'moreView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchResultLoadMoreViewHolder target = this.target;
        // A second unbind throws, because the first call nulls target before clearing the field.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.moreView = null;
    }
}
