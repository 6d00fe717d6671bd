/*
 * Forwards each click to RemovableImageView.onRemoveClick, passing the owning view and the clicked
 * view, so the click handling stays in the owner.
 */
package com.lormetia.frontback.common.views;

import android.view.View;

final class RemoveClickListener implements View.OnClickListener {
  private final RemovableImageView owner;

  private RemoveClickListener(RemovableImageView owner) {
    this.owner = owner;
  }

  public static View.OnClickListener create(RemovableImageView owner) {
    return new RemoveClickListener(owner);
  }

  @Override
  public void onClick(View v) {
    RemovableImageView.onRemoveClick(owner, v);
  }
}
