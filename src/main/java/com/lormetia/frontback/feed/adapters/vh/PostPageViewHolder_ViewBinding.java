/*
 * Looks up each view of a post page layout by id and stores it in the matching holder field, after
 * the parent binding has filled the inherited fields. Every lookup is required: Butter Knife's
 * Utils throws when an id is missing from the inflated layout, and the quoted field name appears
 * in that error. The typed variant also checks the view's class, so changing a widget type in the
 * layout means changing the field's type as well.
 */
package com.lormetia.frontback.feed.adapters.vh;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.views.CircleProgressIndicatorView;
import com.lormetia.frontback.feed.views.FollowUserButton;
import com.lormetia.frontback.feed.views.LikePostButton;
import com.lormetia.frontback.feed.views.PartPostInfoView;
import com.lormetia.frontback.feed.views.ReactionButton;
import com.lormetia.frontback.feed.views.SimpleSoundToggleView;
import com.facebook.drawee.view.SimpleDraweeView;

public class PostPageViewHolder_ViewBinding extends AbstractPostViewHolder_ViewBinding {
  private PostPageViewHolder target;

  public PostPageViewHolder_ViewBinding(PostPageViewHolder target, View source) {
    // The superclass binding runs first, so fields declared in AbstractPostViewHolder are set
    // before the ones below.
    super(target, source);

    this.target = target;

    // These three fields hold the ViewStub objects themselves, not the views they inflate later.
    target.topVideoStub = Utils.findRequiredViewAsType(source, R.id.videoTopStub, "field 'topVideoStub'", ViewStub.class);
    target.bottomVideoStub = Utils.findRequiredViewAsType(source, R.id.videoBottomStub, "field 'bottomVideoStub'", ViewStub.class);
    target.nsfwStub = Utils.findRequiredViewAsType(source, R.id.nsfw_stub, "field 'nsfwStub'", ViewStub.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'photo'", SimpleDraweeView.class);
    target.followUserButton = Utils.findRequiredViewAsType(source, R.id.follow_user_button, "field 'followUserButton'", FollowUserButton.class);
    target.heartAndVideoProgressLayout = Utils.findRequiredViewAsType(source, R.id.fl_heart_and_video_progress, "field 'heartAndVideoProgressLayout'", FrameLayout.class);
    target.likeButton = Utils.findRequiredViewAsType(source, R.id.fl_bg_like, "field 'likeButton'", LikePostButton.class);
    target.circleProgressIndicatorView = Utils.findRequiredViewAsType(source, R.id.cb_video, "field 'circleProgressIndicatorView'", CircleProgressIndicatorView.class);
    target.likesCount = Utils.findRequiredViewAsType(source, R.id.tv_likes_count, "field 'likesCount'", Button.class);
    target.reactionButton = Utils.findRequiredViewAsType(source, R.id.reaction_button, "field 'reactionButton'", ReactionButton.class);
    target.postInfoView = Utils.findRequiredViewAsType(source, R.id.part_post_infos, "field 'postInfoView'", PartPostInfoView.class);
    // seenView and doNotShowAnymore use the untyped lookup, so any View class in the layout
    // satisfies them.
    target.seenView = Utils.findRequiredView(source, R.id.v_seen, "field 'seenView'");
    target.placeHolderImageView = Utils.findRequiredViewAsType(source, R.id.iv_placeholder, "field 'placeHolderImageView'", ImageView.class);
    target.btAction = Utils.findRequiredViewAsType(source, R.id.bt_action, "field 'btAction'", Button.class);
    target.doNotShowAnymore = Utils.findRequiredView(source, R.id.tv_do_not_show_anymore, "field 'doNotShowAnymore'");
    target.sound = Utils.findRequiredViewAsType(source, R.id.st_sound, "field 'sound'", SimpleSoundToggleView.class);
    target.warning = Utils.findRequiredViewAsType(source, R.id.iv_warning, "field 'warning'", ImageView.class);
  }
}
