/*
 * Finds the header's text view and assigns it to the holder, then clears it on unbind. The lookup
 * is required, so a layout without this id fails at binding.
 */
package com.lormetia.frontback.search.adapters.vh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;

public class SearchResultHeaderViewHolder_ViewBinding implements Unbinder {
    private SearchResultHeaderViewHolder target;

    @UiThread
    public SearchResultHeaderViewHolder_ViewBinding(SearchResultHeaderViewHolder target, View source) {
        this.target = target;

        target.headerText = Utils.findRequiredViewAsType(source, R.id.item_list_section_header_text, "field 'headerText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchResultHeaderViewHolder target = this.target;
        // Unbinding twice throws, because the first call nulls target before it clears the field.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerText = null;
    }
}
