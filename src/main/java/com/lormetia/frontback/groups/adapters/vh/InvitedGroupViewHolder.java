/*
 * Binds a group the user was invited to, filling the message with the inviting owner's username,
 * and forwards both taps and long presses to the group action listener.
 */
package com.lormetia.frontback.groups.adapters.vh;

import android.view.View;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.entities.Group;

public class InvitedGroupViewHolder extends BaseGroupViewHolder implements View.OnClickListener, View.OnLongClickListener {


    public InvitedGroupViewHolder(View itemView, GroupActionListener listener) {
        super(itemView, listener);
        itemView.setOnLongClickListener(this);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bindGroup(Group group) {
        super.bindGroup(group);

        // Without an owner the message keeps the text left by super.bindGroup or by an earlier
        // bind of this recycled view.
        if (group.getOwner() != null) {
            message.setText(itemView.getContext().getResources().getString(R.string.groups_invited_by, group.getOwner().getUsername()));
        }
    }

    @Override
    public void onClick(View v) {
        listener.onGroupClick(group);
    }

    @Override
    public boolean onLongClick(View v) {
        listener.onGroupLongClick(group);
        return true;
    }

    @Override
    public void bindItem(Object item) {
        bindGroup((Group)item);
    }
}
