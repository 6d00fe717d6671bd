/*
 * Attaches the four PeopleViewHolder views by id, and unbind detaches them. Field names written
 * here must match those declared on the holder.
 */
package com.lormetia.frontback.friends.adapters.vh;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lormetia.frontback.R;
import com.lormetia.frontback.feed.views.FollowUserButton;
import com.facebook.drawee.view.SimpleDraweeView;

public class PeopleViewHolder_ViewBinding implements Unbinder {
    private PeopleViewHolder target;

    public PeopleViewHolder_ViewBinding(PeopleViewHolder target, View source) {
        this.target = target;

        // Required lookups: a missing id or a wrong view type makes ButterKnife throw and names
        // the field.
        target.primaryText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_list_user_primary_text, "field 'primaryText'", TextView.class);
        target.secondaryText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_list_user_secondary_text, "field 'secondaryText'", TextView.class);
        target.avatar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_list_user_image, "field 'avatar'", SimpleDraweeView.class);
        target.followUserButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_list_user_follow_user, "field 'followUserButton'", FollowUserButton.class);
    }

    @Override
    public void unbind() {
        PeopleViewHolder target = this.target;
        // A second unbind throws, since the target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.primaryText = null;
        target.secondaryText = null;
        target.avatar = null;
        target.followUserButton = null;
    }
}
