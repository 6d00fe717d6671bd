/*
 * Section header for the invite-users list that sets its title from a section code: suggested,
 * invited, search results or nearby users for codes 1 to 4.
 */
package com.lormetia.frontback.groups.adapters.vh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;

public class InviteUserHeaderViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.item_list_section_header_text) TextView title;
    /**
     * Taken from the item view once in the constructor and used to resolve the title strings.
     */
    private final Context context;

    public InviteUserHeaderViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        ButterKnife.bind(this, itemView);
    }

    public void bindHeader(int sectionFill) {

        // Any other code leaves the title as it was, which on a recycled header is the previous
        // section's title.
        switch (sectionFill) {
            case 1:
                title.setText(context.getString(R.string.groups_invite_suggested));
                break;
            case 2:
                title.setText(context.getString(R.string.groups_invite_invited));
                break;
            case 3:
                title.setText(context.getString(R.string.groups_search_results));
                break;
            case 4:
                title.setText(context.getString(R.string.find_nearby_user_title));
                break;
        }



    }
}
