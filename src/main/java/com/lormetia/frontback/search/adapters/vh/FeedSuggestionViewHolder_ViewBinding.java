/*
 * Finds the four views of a feed suggestion row and assigns them to the holder's fields, then
 * clears those fields on unbind. Every lookup is required, so a layout missing one of these ids
 * fails as soon as the holder is bound.
 */
package com.lormetia.frontback.search.adapters.vh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;

public class FeedSuggestionViewHolder_ViewBinding implements Unbinder {
    private FeedSuggestionViewHolder target;

    @UiThread
    public FeedSuggestionViewHolder_ViewBinding(FeedSuggestionViewHolder target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_suggestions, "field 'recyclerView'", RecyclerView.class);
        target.logo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'logo'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
        target.suggestionHeader = Utils.findRequiredView(source, R.id.suggestion_header, "field 'suggestionHeader'");
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedSuggestionViewHolder target = this.target;
        // A second unbind throws, because the first one already nulled target. Target is nulled
        // before the fields are cleared, which marks this binding as finished.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.logo = null;
        target.title = null;
        target.suggestionHeader = null;
    }
}
