/*
 * Fills the textView and imageView fields of a FollowUserButton from the follow_user_button ids in
 * a source view and nulls them on unbind; both lookups are required, so a missing id throws at
 * bind time.
 */
package com.lormetia.frontback.feed.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lormetia.frontback.R;

public class FollowUserButton_ViewBinding implements Unbinder {
  private FollowUserButton target;

  public FollowUserButton_ViewBinding(FollowUserButton target) {
    this(target, target);
  }

  public FollowUserButton_ViewBinding(FollowUserButton target, View source) {
    this.target = target;

    target.textView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.follow_user_button_text, "field 'textView'", TextView.class);
    target.imageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.follow_user_button_icon, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    FollowUserButton target = this.target;
    // Unbind works once: the first call nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.imageView = null;
  }
}
