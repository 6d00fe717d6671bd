/*
 * Section header for a group's member list that shows a pluralised count taken from the group,
 * with the count chosen by section code.
 */
package com.lormetia.frontback.groups.adapters.vh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.entities.Group;

public class MembershipHeaderViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.item_list_section_header_text) TextView sectionName;

    private final Context context;

    public MembershipHeaderViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        ButterKnife.bind(this, itemView);
    }

    public void bindHeader(Group group, int sectionFill) {

        if (sectionFill == 1) {
            // Invited section: internal and external invitations are added, e.g. 3 + 2 gives 5.
            // The total serves both as the plural selector and as the formatted number.
            int size = (int) group.getInvitations_count() + (int) group.getExternalInvitations_count();
            sectionName.setText(context.getResources().getQuantityString(R.plurals.plurals_invited, size, size));
        } else if (sectionFill == 3) {
            // Section 3 counts archived members and section 5 counts pending applications, each
            // narrowed from long to int.
            sectionName.setText(context.getResources().getQuantityString(R.plurals.plurals_archived, (int) group.getArchived_members_count(), (int) group.getArchived_members_count()));
        } else if (sectionFill == 5) {
            sectionName.setText(context.getResources().getQuantityString(R.plurals.plurals_approval, (int) group.getApplications_count(), (int) group.getApplications_count()));
        } else {
            sectionName.setText(context.getResources().getQuantityString(R.plurals.plurals_members, (int) group.getMembersCount(), (int) group.getMembersCount()));
        }
    }
}
