/*
 * Section header row in search results, showing the title of one result section.
 */
package com.lormetia.frontback.search.adapters.vh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;

public class SearchResultHeaderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.item_list_section_header_text) TextView headerText;

    /**
     * Cached once, so each bind can look up strings without going back through the item view.
     */
    private final Context context;

    public SearchResultHeaderViewHolder(View view) {
        super(view);
        context = view.getContext();
        ButterKnife.bind(this, view);
    }

    /**
     * Codes 1 to 5 select the posts, tags, users, groups and suggested-searches titles. Any other
     * code leaves the text unchanged, so a recycled header keeps the title it showed before.
     */
    public void bindSectionTitle(int type) {
        switch(type) {
            case 1:
                headerText.setText(context.getString(R.string.search_posts_section));
                break;
            case 2:
                headerText.setText(context.getString(R.string.search_tags_section));
                break;
            case 3:
                headerText.setText(context.getString(R.string.search_users_section));
                break;
            case 4:
                headerText.setText(context.getString(R.string.search_groups_section));
                break;
            case 5:
                headerText.setText(context.getString(R.string.search_suggested_searches_section));
                break;
            default:
                break;
        }
    }

}
