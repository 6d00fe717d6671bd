/*
 * Finds the tile's photo and its percent-width root layout and assigns them to the holder, then
 * clears them on unbind. Both lookups are required, so a layout missing either id fails when the
 * holder is bound.
 */
package com.lormetia.frontback.search.adapters.vh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.views.PercentFrameLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class SuggestionSearchViewHolder_ViewBinding implements Unbinder {
    private SuggestionSearchViewHolder target;

    @UiThread
    public SuggestionSearchViewHolder_ViewBinding(SuggestionSearchViewHolder target, View source) {
        this.target = target;

        target.photo = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'photo'", SimpleDraweeView.class);
        target.percentFrameLayout = Utils.findRequiredViewAsType(source, R.id.pfl_root, "field 'percentFrameLayout'", PercentFrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SuggestionSearchViewHolder target = this.target;
        // A second unbind throws, because the first call nulls target before it clears the photo
        // and layout fields.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.photo = null;
        target.percentFrameLayout = null;
    }
}
