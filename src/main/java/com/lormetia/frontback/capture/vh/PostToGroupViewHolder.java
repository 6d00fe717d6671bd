/*
 * A single row whose label switches between move and post wording and whose tap sends the listener
 * the same mode-4 CaptureSelection each time.
 */
package com.lormetia.frontback.capture.vh;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.adapters.GroupsPickerAdapter;
import com.lormetia.frontback.capture.target.CaptureSelection;

public class PostToGroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

  private final GroupsPickerAdapter.GroupSelectionListener listener;
  private final TextView label;
  /**
   * One selection per holder, built with mode 4, outside the 0 to 3 range that
   * AudienceViewHolder's switches accept.
   */
  private final CaptureSelection groupItem = new CaptureSelection(4);

  public PostToGroupViewHolder(View view, GroupsPickerAdapter.GroupSelectionListener listener) {
    super(view);
    view.setOnClickListener(PostToGroupViewHolder.this);
    this.listener = listener;
    // The label is a child found by id, not the item view itself as in AudienceViewHolder.
    label = (TextView) view.findViewById(R.id.tv_post_to_group);
  }

  public void bind(boolean isEditing) {
    label.setText(isEditing ? R.string.dropdown_move_to_group : R.string.dropdown_post_to_group);
  }

  @Override
  public void onClick(View view) {
    if (listener != null) {
      listener.onGroupSelected(groupItem);
    }
  }

}
