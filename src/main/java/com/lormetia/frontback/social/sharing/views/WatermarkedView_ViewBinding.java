/*
 * ButterKnife binding for WatermarkedView. The constructor finds four required child views by id
 * under source and assigns them to the target's fields, throwing if any view is missing or has the
 * wrong type. unbind nulls those fields again.
 */
package com.lormetia.frontback.social.sharing.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;
import com.lormetia.frontback.feed.views.PartPostInfoView;

public class WatermarkedView_ViewBinding implements Unbinder {
  private WatermarkedView target;

  public WatermarkedView_ViewBinding(WatermarkedView target) {
    // The single-argument form searches the target view itself for its children.
    this(target, target);
  }

  public WatermarkedView_ViewBinding(WatermarkedView target, View source) {
    this.target = target;

    target.frontback = Utils.findRequiredViewAsType(source, R.id.image, "field 'frontback'", ImageView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'logo'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.part_post_infos, "field 'info'", PartPostInfoView.class);
  }

  @Override
  public void unbind() {
    WatermarkedView target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frontback = null;
    target.logo = null;
    target.title = null;
    target.info = null;
  }
}
