/*
 * ButterKnife binding for GroupCreationTopView: the constructor finds et_name and image under the
 * source view and assigns them to the view's fields, throwing if either is missing or of another
 * type.
 */
package com.lormetia.frontback.groups.views;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.lormetia.frontback.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class GroupCreationTopView_ViewBinding implements Unbinder {
  private GroupCreationTopView target;

  public GroupCreationTopView_ViewBinding(GroupCreationTopView target) {
    // Uses the view itself as the lookup root.
    this(target, target);
  }

  public GroupCreationTopView_ViewBinding(GroupCreationTopView target, View source) {
    this.target = target;

    target.nameEditText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_name, "field 'nameEditText'", EditText.class);
    target.imageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    GroupCreationTopView target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEditText = null;
    target.imageView = null;
  }
}
