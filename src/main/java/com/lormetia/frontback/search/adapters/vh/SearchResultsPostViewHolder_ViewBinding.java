/*
 * Finds the tile's photo and like icon and assigns them to the holder, then clears them on unbind.
 * Both lookups are required, so a layout missing either id fails at binding.
 */
package com.lormetia.frontback.search.adapters.vh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class SearchResultsPostViewHolder_ViewBinding implements Unbinder {
    private SearchResultsPostViewHolder target;

    @UiThread
    public SearchResultsPostViewHolder_ViewBinding(SearchResultsPostViewHolder target, View source) {
        this.target = target;

        target.photo = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'photo'", SimpleDraweeView.class);
        target.like = Utils.findRequiredViewAsType(source, R.id.like_post_button_icon, "field 'like'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchResultsPostViewHolder target = this.target;
        // A second unbind throws, because the first call nulls target before clearing the two view
        // fields.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.photo = null;
        target.like = null;
    }
}
