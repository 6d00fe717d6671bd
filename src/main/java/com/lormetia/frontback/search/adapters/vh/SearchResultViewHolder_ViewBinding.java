/*
 * Finds the row's views and assigns them to the holder, and reads the public icon size in pixels
 * from resources. The text views and the avatar are required; the follow button is optional and
 * stays null in layouts without it.
 */
package com.lormetia.frontback.search.adapters.vh;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;
import com.lormetia.frontback.feed.views.FollowUserButton;
import com.facebook.drawee.view.SimpleDraweeView;

public class SearchResultViewHolder_ViewBinding implements Unbinder {
    private SearchResultViewHolder target;

    @UiThread
    public SearchResultViewHolder_ViewBinding(SearchResultViewHolder target, View source) {
        this.target = target;

        target.primaryText = Utils.findRequiredViewAsType(source, R.id.item_list_user_primary_text, "field 'primaryText'", TextView.class);
        target.secondaryText = Utils.findRequiredViewAsType(source, R.id.item_list_user_secondary_text, "field 'secondaryText'", TextView.class);
        target.avatar = Utils.findRequiredViewAsType(source, R.id.item_list_user_image, "field 'avatar'", SimpleDraweeView.class);
        target.followUserButton = Utils.findOptionalViewAsType(source, R.id.item_list_user_follow_user, "field 'followUserButton'", FollowUserButton.class);

        Context context = source.getContext();
        Resources resources = context.getResources();
        // getDimensionPixelSize converts the dimension to a whole pixel count for the current
        // screen density.
        target.groupImagePublicSize = resources.getDimensionPixelSize(R.dimen.group_search_image_public_size);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchResultViewHolder target = this.target;
        // A second unbind throws, because target is nulled by the first call. Only the views are
        // cleared; the icon size stays on the holder.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.primaryText = null;
        target.secondaryText = null;
        target.avatar = null;
        target.followUserButton = null;
    }
}
