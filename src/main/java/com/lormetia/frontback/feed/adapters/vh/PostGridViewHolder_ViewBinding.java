/*
 * Extends the base binding so the photo is bound first, then binds the grid cell's like button,
 * NSFW view stub and placeholder image view.
 */
package com.lormetia.frontback.feed.adapters.vh;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.lormetia.frontback.R;
import com.lormetia.frontback.feed.views.LikePostButton;

public class PostGridViewHolder_ViewBinding extends AbstractPostViewHolder_ViewBinding {
  private PostGridViewHolder target;

  public PostGridViewHolder_ViewBinding(PostGridViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.likeButton = Utils.findRequiredViewAsType(source, R.id.fl_bg_like, "field 'likeButton'", LikePostButton.class);
    // The field keeps the ViewStub after inflation, when it no longer has a parent;
    // PostGridViewHolder.updatePhoto checks exactly that.
    target.nsfwStub = Utils.findRequiredViewAsType(source, R.id.nsfw_stub, "field 'nsfwStub'", ViewStub.class);
    target.placeHolderImageView = Utils.findRequiredViewAsType(source, R.id.iv_placeholder, "field 'placeHolderImageView'", ImageView.class);
  }
}
