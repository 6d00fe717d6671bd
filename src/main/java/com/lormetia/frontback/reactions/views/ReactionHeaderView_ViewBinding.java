/*
 * Binds ReactionHeaderView's fields from its layout and resources. The constructor looks up each
 * required child by id, checks its expected type and assigns it to the matching field; the divider
 * is taken as a plain View. It then reads three dimension resources into the size fields. unbind
 * only drops the reference to the target and leaves the assigned fields as they are.
 */
package com.lormetia.frontback.reactions.views;

import android.content.res.Resources;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lormetia.frontback.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ReactionHeaderView_ViewBinding implements Unbinder {
    private ReactionHeaderView target;

    public ReactionHeaderView_ViewBinding(ReactionHeaderView target) {
        // The header view itself is the root searched for its child views.
        this(target, target);
    }

    public ReactionHeaderView_ViewBinding(ReactionHeaderView target, View source) {
        this.target = target;

        target.imageView =
                butterknife.internal.Utils.findRequiredViewAsType(source, R.id.reactions_main_iv, "field 'imageView'", SimpleDraweeView.class);
        target.avatar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.reactions_avatar_iv, "field 'avatar'",
                SimpleDraweeView.class);
        target.captionText =
                butterknife.internal.Utils.findRequiredViewAsType(source, R.id.reactions_caption_tv, "field 'captionText'", TextView.class);
        target.usernameText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.reactions_username_tv, "field 'usernameText'",
                TextView.class);
        target.dateText =
                butterknife.internal.Utils.findRequiredViewAsType(source, R.id.reactions_date_tv, "field 'dateText'", TextView.class);
        target.scrollView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.reactions_caption_sv, "field 'scrollView'",
                NestedScrollView.class);
        target.readMore =
                butterknife.internal.Utils.findRequiredViewAsType(source, R.id.reactions_readmore_tv, "field 'readMore'", TextView.class);
        target.divider = butterknife.internal.Utils.findRequiredView(source, R.id.divider, "field 'divider'");

        // Sizes are read in pixels from the source's resources; XML attributes can override two of
        // them afterwards in initialize.
        Resources resources = source.getContext().getResources();

        target.avatarSize = resources.getDimensionPixelSize(R.dimen.item_reaction_avatar);
        target.collapsedSize =
                resources.getDimensionPixelSize(R.dimen.reaction_header_collapsed_size);
        target.expandedSpaceLeft =
                resources.getDimensionPixelSize(R.dimen.reaction_header_expanded_space_left);
    }

    @Override
    public void unbind() {
        // Only this object's reference is cleared; the target's fields still point at the bound
        // views.
        target = null;
    }
}
