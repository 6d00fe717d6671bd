/*
 * Fills a NotificationViewHolder's view, colour and dimension fields from its row view and
 * resources, as the ButterKnife Unbinder matched to ButterKnife.bind in the holder's constructor.
 * findRequiredViewAsType looks up each id under source and casts it to the field's type, throwing
 * when an id is missing, so a layout lacking any of the nine views fails at bind time rather than
 * on first use. Colours resolve through ContextCompat and the spacing through resources, all read
 * once from the row's context.
 */
package com.lormetia.frontback.notifications;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lormetia.frontback.R;
import com.lormetia.frontback.feed.views.FollowUserButton;
import com.lormetia.frontback.notifications.views.StackPostsView;
import com.facebook.drawee.view.SimpleDraweeView;

public class NotificationViewHolder_ViewBinding implements Unbinder {
    private NotificationViewHolder target;

    public NotificationViewHolder_ViewBinding(NotificationViewHolder target, View source) {
        this.target = target;

        target.postImageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_post, "field 'postImageView'", SimpleDraweeView.class);
        target.stackPosts = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.stack_posts, "field 'stackPosts'", StackPostsView.class);
        target.iconImageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_post_icon, "field 'iconImageView'", ImageView.class);
        target.groupImageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_group_icon, "field 'groupImageView'", SimpleDraweeView.class);
        target.profileImageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_profile, "field 'profileImageView'", SimpleDraweeView.class);
        target.notificationTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_notification_time, "field 'notificationTime'", TextView.class);
        target.notificationText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_notification_text, "field 'notificationText'", TextView.class);
        target.followUser = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.follow_user_button, "field 'followUser'", FollowUserButton.class);
        target.avatars = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_avatars, "field 'avatars'", RecyclerView.class);

        Context context = source.getContext();
        Resources res = context.getResources();

        // Colours are stored as resolved colour ints rather than resource ids, so bind can hand
        // them straight to the caption formatter.
        target.highlightColor = android.support.v4.content.ContextCompat.getColor(context, R.color.fb_pink);
        target.linkColor = android.support.v4.content.ContextCompat.getColor(context, R.color.black);

        // getDimensionPixelSize gives whole pixels, matching the integer top margin that bind
        // assigns.
        target.padding = res.getDimensionPixelSize(R.dimen.item_default_spacing);
    }

    /**
     * Drops the reference to the holder; the fields written in the constructor are left as they
     * are.
     */
    @Override
    public void unbind() {
        target = null;
    }
}
