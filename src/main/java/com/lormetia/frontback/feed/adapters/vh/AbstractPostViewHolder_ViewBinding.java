/*
 * Fills AbstractPostViewHolder.photo from the R.id.iv_photo view inside the source view, and nulls
 * it again on unbind. Subclass bindings extend this class so the photo is bound before their own
 * fields.
 */
package com.lormetia.frontback.feed.adapters.vh;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class AbstractPostViewHolder_ViewBinding implements Unbinder {
  private AbstractPostViewHolder target;

  public AbstractPostViewHolder_ViewBinding(AbstractPostViewHolder target, View source) {
    this.target = target;

    target.photo = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'photo'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    AbstractPostViewHolder target = this.target;
    // Unbinding is allowed once; a second call throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photo = null;
  }
}
