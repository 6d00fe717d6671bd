/*
 * Extends the base binding, so super binds the photo first. It then binds the follow button,
 * avatar, username, reacted text, arrow and folder icon, and reads the arrow distance and the long
 * animation time from resources. It does not override unbind, so only the inherited photo clearing
 * runs.
 */
package com.lormetia.frontback.feed.adapters.vh;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.lormetia.frontback.R;
import com.lormetia.frontback.feed.views.FollowUserButton;
import com.facebook.drawee.view.SimpleDraweeView;

public class GroupedPostFirstPageViewHolder_ViewBinding extends AbstractPostViewHolder_ViewBinding {
  /**
   * Kept apart from the base class's private target so this class can assign the subclass fields.
   */
  private GroupedPostFirstPageViewHolder target;

  public GroupedPostFirstPageViewHolder_ViewBinding(GroupedPostFirstPageViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.followUserButton = Utils.findRequiredViewAsType(source, R.id.follow_user_button, "field 'followUserButton'", FollowUserButton.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.iv_folder_avatar, "field 'avatar'", SimpleDraweeView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'username'", TextView.class);
    target.reactedTo = Utils.findRequiredViewAsType(source, R.id.tv_interacted_with, "field 'reactedTo'", TextView.class);
    target.arrow = Utils.findRequiredView(source, R.id.iv_arrow, "field 'arrow'");
    target.icon = Utils.findRequiredView(source, R.id.iv_folder_icon, "field 'icon'");

    Resources res = source.getContext().getResources();
    // getDimension keeps fractional pixels, which suits a float animation distance.
    target.animationDistance = res.getDimension(R.dimen.browse_content_animation_distance);
    target.animationTime = res.getInteger(android.R.integer.config_longAnimTime);
  }
}
