/*
 * Shared row rendering for group lists. bindGroup stores the group, paints a public or private
 * icon, shows the name and loads the small cover photo with an overlay chosen from the group's
 * closed, archived and ownership state. Subclasses attach the click handling and read the stored
 * group and listener when an event fires, so both reflect the last bind.
 */
package com.lormetia.frontback.groups.adapters.vh;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.adapters.vh.SubscriptionViewHolder;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.utils.ImageRequest;
import com.facebook.drawee.view.SimpleDraweeView;

public abstract class BaseGroupViewHolder extends SubscriptionViewHolder {
    @BindView(R.id.item_list_group_message) protected TextView message;
    @BindView(R.id.item_list_group_name) protected TextView name;
    @BindView(R.id.badgeView) protected TextView badgeView;
    @BindView(R.id.iv_avatar) protected SimpleDraweeView avatar;
    @BindView(R.id.item_list_group_public_image) protected ImageView publicImageView;
    @BindView(R.id.rootView) protected View rootView;

    protected Group group;

    protected GroupActionListener listener;

    @Override
    public void bindItem(Object item) {
        // The cast is unchecked, so an item that isn't a Group throws ClassCastException here.
        bindGroup((Group) item);
    }

    public interface GroupActionListener {
        void onGroupClick(Group group);

        void onGroupLongClick(Group group);
    }

    public BaseGroupViewHolder(View itemView, GroupActionListener listener) {
        super(itemView);

        this.listener = listener;

        ButterKnife.bind(this, itemView);
    }

    public void bindGroup(Group group) {
        this.group = group;
        final Context context = itemView.getContext();

        // The icon tint follows itemView.isSelected() at bind time: white when selected, dark gray
        // otherwise. A change in selection therefore shows only after the row is bound again.
        Drawable publicDrawable = AppCompatResources.getDrawable(context,
                group.isPublicGroupOrModerated() ? R.drawable.ic_public : R.drawable.ic_private);
        if (publicDrawable != null) {
            publicDrawable.setColorFilter(ContextCompat.getColor(context,
                    itemView.isSelected() ? R.color.white : R.color.fb_dark_gray), PorterDuff.Mode.SRC_ATOP);
            // The public icon view is optional in the layout and may be null. The name and avatar
            // views are required.
            if (publicImageView != null) {
                publicImageView.setImageDrawable(publicDrawable);
            }
        }

        name.setText(group.getName());

        // Overlay choice: closed or archived groups get a dark overlay, with an owner variant when
        // the current user owns the group. Open groups get the owner overlay only for the owner;
        // otherwise the value stays 0, e.g. for an open group the user merely belongs to.
        int overlay = 0;
        // closed or archived
        if (group.isClosedInternally() || group.isArchivedInternally()) {
            // owner
            if (group.isCurrentUserOwner()) {
                overlay = R.drawable.ic_group_owner_black_overlay;
            } else {
                overlay = R.drawable.overlay_black_50_circle;
            }
        } else {
            // owner
            if (group.isCurrentUserOwner()) {
                overlay = R.drawable.ic_group_owner_overlay;
            }
        }
        ImageRequest.fromUri(group.getSmall_cover_photo_url())
                .placeholder(R.drawable.ic_group_placeholder)
                .overlay(overlay)
                .into(avatar);

    }
}
