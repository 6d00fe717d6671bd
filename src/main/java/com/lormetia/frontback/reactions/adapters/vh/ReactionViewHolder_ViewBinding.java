/*
 * Fills the annotated view fields of a ReactionViewHolder from its item view, and clears them
 * again when unbound. Each lookup requires a view with the given id and type; the string passed
 * with it names the field in any failure message.
 */
package com.lormetia.frontback.reactions.adapters.vh;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ReactionViewHolder_ViewBinding implements Unbinder {

  private ReactionViewHolder target;

  public ReactionViewHolder_ViewBinding(ReactionViewHolder target, View source) {
    // The target is kept so that unbind can reach the same holder's fields.
    this.target = target;

    target.avatarImageView =
        butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_reaction_avatar_iv, "field 'avatarImageView'", SimpleDraweeView.class);

    target.captionTextView =
        butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_reaction_caption_tv, "field 'captionTextView'", TextView.class);

    target.imageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_reaction_iv, "field 'imageView'", SimpleDraweeView.class);

    target.postDateTextView =
        butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_reaction_post_date_tv, "field 'postDateTextView'", TextView.class);

    target.usernameTextView =
        butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_reaction_username_tv, "field 'usernameTextView'", TextView.class);

    target.contentLayout =
            butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_reaction_content, "field 'contentLayout'", LinearLayout.class);

    target.failedView =
            butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_failed, "field 'failedView'", TextView.class);
  }

  @Override
  public void unbind() {
    ReactionViewHolder target = this.target;
    if (target == null) {
      // A second unbind call throws, because the target reference is cleared on the first one.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling every bound field releases the holder's references to its views.
    target.avatarImageView = null;
    target.captionTextView = null;
    target.imageView = null;
    target.postDateTextView = null;
    target.usernameTextView = null;
    target.contentLayout = null;
    target.failedView = null;
  }
}
