/*
 * Holds one section header label and maps header type codes to string resources.
 */
package com.lormetia.frontback.friends.adapters.vh;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;

public class PeopleHeaderViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.item_list_section_header_text)
    TextView headerText;

    public PeopleHeaderViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }


    /**
     * Code 0 depends on hasContacts, 1 to 3 take fixed titles, -1 clears the text, and any other
     * value leaves the text unchanged.
     */
    public void bindHeader(int type, boolean hasContacts) {
        switch (type) {
            case 0:
                headerText.setText(hasContacts ? R.string.users_on_frontback : R.string.following);
                break;
            case 1:
                headerText.setText(R.string.likes_other_users_section_title);
                break;
            case 2:
                headerText.setText(R.string.contacts);
                break;
            case 3:
                headerText.setText(R.string.groups_search_results);
                break;
            case -1:
                headerText.setText(null);
                break;
            default:
                break;
        }
    }
}
