/*
 * Looks up the header's seven child views by id, assigns them to its fields, and nulls them again
 * on unbind.
 */
package com.lormetia.frontback.navigation.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class DrawerHeaderView_ViewBinding implements Unbinder {
  private DrawerHeaderView target;

  /**
   * Uses the header itself as the view to search, so the header's layout must already be inflated.
   */
  public DrawerHeaderView_ViewBinding(DrawerHeaderView target) {
    this(target, target);
  }

  public DrawerHeaderView_ViewBinding(DrawerHeaderView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the expected class. A layout
    // missing one of these ids therefore fails at construction rather than later.
    target.headerContainer = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'headerContainer'", SimpleDraweeView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatar'", SimpleDraweeView.class);
    target.usernameTv = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'usernameTv'", TextView.class);
    target.fullNameTv = Utils.findRequiredViewAsType(source, R.id.tv_fullname, "field 'fullNameTv'", TextView.class);
    // Only View is required for notifications and settings, since the header uses them only as
    // click targets.
    target.notifications = Utils.findRequiredView(source, R.id.iv_notifications, "field 'notifications'");
    target.notificationCounter = Utils.findRequiredViewAsType(source, R.id.notifications_counter, "field 'notificationCounter'", TextView.class);
    target.settings = Utils.findRequiredView(source, R.id.iv_settings, "field 'settings'");
  }

  /**
   * A second unbind throws because target is cleared first. The injected field, subscription and
   * listener are left untouched.
   */
  @Override public void unbind() {
    DrawerHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerContainer = null;
    target.avatar = null;
    target.usernameTv = null;
    target.fullNameTv = null;
    target.notifications = null;
    target.notificationCounter = null;
    target.settings = null;
  }
}
