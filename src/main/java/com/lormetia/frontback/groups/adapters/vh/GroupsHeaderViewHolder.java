/*
 * Section header for the groups list. bindHeader maps a section code from 1 to 6 to a title, and
 * only section 1, the invitations section, shows a badge with the pending count.
 */
package com.lormetia.frontback.groups.adapters.vh;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.entities.Group;

import java.util.Locale;

public class GroupsHeaderViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.section_name) TextView sectionName;
    @BindView(R.id.badgeView) TextView badgeView;

    public GroupsHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Codes outside 1 to 6 change nothing, so a recycled header keeps its previous title and badge
     * state.
     */
    public void bindHeader(Group item, int sectionFill, long invitationsCount) {
        if (sectionFill == 1) {
            sectionName.setText(itemView.getContext().getString(R.string.groups_list_section_title_invitations));
            badgeView.setVisibility(View.VISIBLE);
            // Counts above 9 are capped: 12 shows "9+", while 4 is formatted with the default
            // locale as "4".
            if (invitationsCount > 9) {
                badgeView.setText("9+");
            } else {
                badgeView.setText(String.format(Locale.getDefault(), "%d", invitationsCount));
            }
        } else if (sectionFill == 2) {
            sectionName.setText(itemView.getContext().getString(R.string.groups_list_member_section_title));
            // Every other section hides the badge. This matters when a recycled header previously
            // showed the invitations section.
            badgeView.setVisibility(View.GONE);
        } else if (sectionFill == 3) {
            sectionName.setText(itemView.getContext().getString(R.string.groups_list_section_title_archived_groups));
            badgeView.setVisibility(View.GONE);
        } else if (sectionFill == 4) {
            sectionName.setText(itemView.getContext().getString(R.string.groups_list_section_title_closed_groups));
            badgeView.setVisibility(View.GONE);
        } else if (sectionFill == 5) {
            sectionName.setText(itemView.getContext().getString(R.string.groups_list_section_title_public_groups));
            badgeView.setVisibility(View.GONE);
        } else if (sectionFill == 6) {
            sectionName.setText(itemView.getContext().getString(R.string.groups_list_section_title_approval_groups));
            badgeView.setVisibility(View.GONE);
        }
    }
}
