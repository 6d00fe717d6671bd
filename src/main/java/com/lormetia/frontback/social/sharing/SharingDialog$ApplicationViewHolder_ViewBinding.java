/*
 * Finds the app name and icon views in an item layout and puts them in the holder's fields.
 * findRequiredViewAsType throws if either view is missing or has the wrong type.
 */
package com.lormetia.frontback.social.sharing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lormetia.frontback.R;

/**
 * Butterknife binding for SharingDialog.ApplicationViewHolder.
 */
public class SharingDialog$ApplicationViewHolder_ViewBinding implements Unbinder {
  private SharingDialog.ApplicationViewHolder target;

  public SharingDialog$ApplicationViewHolder_ViewBinding(SharingDialog.ApplicationViewHolder target,
      View source) {
    this.target = target;

    target.appName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'appName'", TextView.class);
    target.appIcon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_app_icon, "field 'appIcon'", ImageView.class);
  }

  /**
   * Empty, so appName and appIcon stay set after unbinding.
   */
  @Override
  public void unbind() {
  }
}
