/*
 * Shows each emitted Group by passing it to showGroup, together with the activity, a cover image
 * view and a name text view, all captured when the action is built.
 */
package com.lormetia.frontback.login;

import android.widget.TextView;

import com.lormetia.frontback.common.database.entities.Group;
import com.facebook.drawee.view.SimpleDraweeView;

import rx.functions.Action1;

final class CreateAccountGroupAction implements Action1 {
  private final CreateAccountActivity activity;
  /**
   * The views are fixed at creation, so every later Group is shown in these same two views.
   */
  private final SimpleDraweeView coverView;
  private final TextView nameView;

  private CreateAccountGroupAction(CreateAccountActivity activity, SimpleDraweeView coverView,
      TextView nameView) {
    this.activity = activity;
    this.coverView = coverView;
    this.nameView = nameView;
  }

  /**
   * A non-Group item throws ClassCastException; null is passed on as null.
   */
  @Override public void call(Object p1) {
    CreateAccountActivity.showGroup(activity, coverView, nameView, (Group) p1);
  }

  public static Action1 create(CreateAccountActivity activity, SimpleDraweeView coverView,
      TextView nameView) {
    return new CreateAccountGroupAction(activity, coverView, nameView);
  }
}
