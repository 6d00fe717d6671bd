/*
 * Turns a dialog button click into a call to FeedActivity.handleDialogClick, passing along the
 * bound activity and view together with the dialog and the button id.
 */
package com.lormetia.frontback.feed;

import android.content.DialogInterface;
import android.view.View;

final class FeedViewClickListener2 implements DialogInterface.OnClickListener {
  private final FeedActivity activity;
  private final View view;

  private FeedViewClickListener2(FeedActivity activity, View view) {
    this.activity = activity;
    this.view = view;
  }

  /**
   * The constructor is private, so callers can only get the listener through this factory.
   */
  public static DialogInterface.OnClickListener create(FeedActivity activity, View view) {
    return new FeedViewClickListener2(activity, view);
  }

  @Override public void onClick(DialogInterface di, int which) {
    FeedActivity.handleDialogClick(activity, view, di, which);
  }
}
