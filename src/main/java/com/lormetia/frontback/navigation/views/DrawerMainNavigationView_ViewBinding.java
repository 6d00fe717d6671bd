/*
 * Looks up the drawer's ten child views by id and assigns them to its fields, along with the
 * status bar margin in pixels. On unbind it nulls the views.
 */
package com.lormetia.frontback.navigation.views;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;

public class DrawerMainNavigationView_ViewBinding implements Unbinder {
  private DrawerMainNavigationView target;

  /**
   * Searches the drawer itself, so the drawer layout must be inflated before this runs.
   */
  public DrawerMainNavigationView_ViewBinding(DrawerMainNavigationView target) {
    this(target, target);
  }

  public DrawerMainNavigationView_ViewBinding(DrawerMainNavigationView target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view's class does not match. The drawer
    // layout must therefore contain a DrawerHeaderView, six MenuItemViews and one
    // BadgedMenuItemView under these ids.
    target.header = Utils.findRequiredViewAsType(source, R.id.drawer_header, "field 'header'", DrawerHeaderView.class);
    target.entryHome = Utils.findRequiredViewAsType(source, R.id.menu_home, "field 'entryHome'", MenuItemView.class);
    target.entryPrivate = Utils.findRequiredViewAsType(source, R.id.menu_private, "field 'entryPrivate'", MenuItemView.class);
    target.entryPopular = Utils.findRequiredViewAsType(source, R.id.menu_popular, "field 'entryPopular'", MenuItemView.class);
    target.entryRecent = Utils.findRequiredViewAsType(source, R.id.menu_recent, "field 'entryRecent'", MenuItemView.class);
    target.entryNearby = Utils.findRequiredViewAsType(source, R.id.menu_nearby, "field 'entryNearby'", MenuItemView.class);
    target.entryGroups = Utils.findRequiredViewAsType(source, R.id.menu_groups, "field 'entryGroups'", BadgedMenuItemView.class);
    target.entryAddFriends = Utils.findRequiredViewAsType(source, R.id.menu_add_friends, "field 'entryAddFriends'", MenuItemView.class);
    // Login and content are typed only as View because they are used just for clicks, visibility,
    // padding and layout params.
    target.login = Utils.findRequiredView(source, R.id.drawer_login_button, "field 'login'");
    target.drawerContent = Utils.findRequiredView(source, R.id.drawer_content, "field 'drawerContent'");
    // getDimensionPixelSize converts the dimension into whole pixels for the current display,
    // which is the unit setPadding expects.
    Context context = source.getContext();
    target.systemBarHeight = context.getResources().getDimensionPixelSize(
      R.dimen.margin_status_bar_height);
  }

  /**
   * Nulls the views but leaves systemBarHeight, which is a primitive. A second call throws because
   * target is cleared first.
   */
  @Override public void unbind() {
    DrawerMainNavigationView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.entryHome = null;
    target.entryPrivate = null;
    target.entryPopular = null;
    target.entryRecent = null;
    target.entryNearby = null;
    target.entryGroups = null;
    target.entryAddFriends = null;
    target.login = null;
    target.drawerContent = null;
  }
}
