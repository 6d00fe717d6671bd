/*
 * Action1 that captures a MenuItem rather than an activity and passes it, with each emitted
 * CharSequence, to CreateGroupActivity.updateTitle.
 */
package com.lormetia.frontback.groups.activities;

import android.view.MenuItem;

import rx.functions.Action1;

final class CreateGroupTitleAction implements Action1 {
  private final MenuItem menuItem;

  private CreateGroupTitleAction(MenuItem menuItem) {
    this.menuItem = menuItem;
  }

  public static Action1 create(MenuItem menuItem) {
    return new CreateGroupTitleAction(menuItem);
  }

  @Override
  public void call(Object p1) {
    // The same MenuItem receives every update for as long as this action is subscribed.
    CreateGroupActivity.updateTitle(menuItem, (java.lang.CharSequence) p1);
  }
}
