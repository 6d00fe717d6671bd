/*
 * Binds the fragment's four view fields by looking each id up in the inflated view, after the
 * parent slideshow binding has run. findRequiredViewAsType fails at bind time if a view is absent
 * or has another type.
 */
package com.lormetia.frontback.reactions.fragments;

import android.view.View;
import android.widget.TextView;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.fragments.SlideshowFragment_ViewBinding;
import com.facebook.drawee.view.SimpleDraweeView;

public class ReactionDetailPageFragment_ViewBinding extends SlideshowFragment_ViewBinding {

  private ReactionDetailPageFragment target;

  public ReactionDetailPageFragment_ViewBinding(final ReactionDetailPageFragment target, View view) {
    // The parent binding runs first; this class then fills only the fields declared on the
    // reaction page.
    super(target, view);
    this.target = target;
    target.caption = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.tv_caption, "field 'caption'", TextView.class);
    target.username = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.tv_username, "field 'username'", TextView.class);
    target.createdTimeAgo = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'createdTimeAgo'", TextView.class);
    target.avatar = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.reaction_avatar_iv, "field 'avatar'", SimpleDraweeView.class);
  }
}
