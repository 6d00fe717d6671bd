/*
 * Click handler that expands the ReactionHeaderView it was created for, used for the header's
 * read-more text.
 */
package com.lormetia.frontback.reactions.views;

import android.view.View;

final class ReactionHeaderClickListener implements View.OnClickListener {
  private final ReactionHeaderView view;

  private ReactionHeaderClickListener(ReactionHeaderView view) {
    this.view = view;
  }

  @Override
  public void onClick(View v) {
      view.expand();
  }

  public static View.OnClickListener create(ReactionHeaderView view) {
    return new ReactionHeaderClickListener(view);
  }

}
