/*
 * Group row that forwards taps and long presses on the whole row to the GroupActionListener,
 * passing the group from the last bind.
 */
package com.lormetia.frontback.groups.adapters.vh;

import android.view.View;

public class GroupSelectionViewHolder extends BaseGroupViewHolder implements View.OnClickListener,
                                                                          View.OnLongClickListener {
    public GroupSelectionViewHolder(View itemView, GroupActionListener listener) {
        super(itemView, listener);
        itemView.setOnLongClickListener(this);
        itemView.setOnClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        listener.onGroupLongClick(group);

        // Returning true consumes the long press, so it isn't also delivered as a click.
        return true;
    }

    @Override
    public void onClick(View v) {
        listener.onGroupClick(group);
    }
}
