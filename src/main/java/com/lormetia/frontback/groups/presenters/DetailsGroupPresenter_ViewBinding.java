/*
 * Looks up each widget of DetailsGroupPresenter in the source view by id, checks its class, and
 * stores it in the matching package-private field, then reads the icon size in pixels.
 * ButterKnife.bind in the presenter's constructor creates this binding, so the fields are filled
 * before the presenter installs its listeners. unbind detaches the presenter and nulls its widget
 * fields, and it may run only once.
 */
package com.lormetia.frontback.groups.presenters;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lormetia.frontback.R;
import com.lormetia.frontback.groups.views.GroupCreationTopView;
import com.facebook.drawee.view.SimpleDraweeView;

public class DetailsGroupPresenter_ViewBinding implements Unbinder {
  private DetailsGroupPresenter target;

  /**
   * findRequiredViewAsType throws, naming the field, when an id is missing or the view has the
   * wrong class, so a layout without any of these ids fails here rather than later.
   */
  public DetailsGroupPresenter_ViewBinding(DetailsGroupPresenter target, View source) {
    this.target = target;

    target.groupCreationTopView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.group_creation_top_view, "field 'groupCreationTopView'", GroupCreationTopView.class);
    target.captionEditText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_caption, "field 'captionEditText'", EditText.class);
    target.groupPublicDetail = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_group_public_detail, "field 'groupPublicDetail'", TextView.class);
    target.restrictedSwitchCompat = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.switch_restricted, "field 'restrictedSwitchCompat'", SwitchCompat.class);
    target.moderatedSwitchCompat = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.switch_moderated, "field 'moderatedSwitchCompat'", SwitchCompat.class);
    target.userListVisibleSwitchCompat = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.switch_list_visible, "field 'userListVisibleSwitchCompat'", SwitchCompat.class);
    target.publicSwitchCompat = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.switch_public, "field 'publicSwitchCompat'", SwitchCompat.class);
    target.moderatedView = butterknife.internal.Utils.findRequiredView(source, R.id.v_group_moderated, "field 'moderatedView'");
    target.publicView = butterknife.internal.Utils.findRequiredView(source, R.id.v_group_public, "field 'publicView'");
    target.imageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", SimpleDraweeView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // This becomes both the width and the height of the public/private icon in updatePublicState.
    target.groupImagePublicSize = res.getDimensionPixelSize(R.dimen.group_image_public_size);
  }

  @Override
  public void unbind() {
    DetailsGroupPresenter target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // groupImagePublicSize is a primitive, so it keeps its value after unbinding.
    target.groupCreationTopView = null;
    target.captionEditText = null;
    target.groupPublicDetail = null;
    target.restrictedSwitchCompat = null;
    target.moderatedSwitchCompat = null;
    target.userListVisibleSwitchCompat = null;
    target.publicSwitchCompat = null;
    target.moderatedView = null;
    target.publicView = null;
    target.imageView = null;
  }
}
