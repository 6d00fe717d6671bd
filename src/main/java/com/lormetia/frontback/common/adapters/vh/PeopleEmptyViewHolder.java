/*
 * Placeholder row for an empty people list. It binds its title and subtitle through ButterKnife,
 * chooses the wording from which list is shown and whose profile it is, and forwards any tap on
 * the row to its Listener.
 */
package com.lormetia.frontback.common.adapters.vh;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.entities.User;

public class PeopleEmptyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.empty_title) TextView title;
    @BindView(R.id.empty_subtitle) TextView subtitle;

    private Listener listener;

    public PeopleEmptyViewHolder(final View itemView, final Listener listener) {
        super(itemView);
        this.listener = listener;
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
    }

    // currentList: 2 is the followers list, 1 the following list
    public void bind(final int currentList, final boolean isSelfProfile, final User user) {
        // The subtitle is cleared first because a recycled holder may still show an earlier
        // subtitle. Only the self-profile following case sets it again.
        subtitle.setText(null);
        if (isSelfProfile) {
            if (currentList == 2) {
                title.setText(R.string.followers_list_me_empty_cell_title);
            }

            if (currentList == 1) {
                title.setText(R.string.following_list_me_empty_cell_title);
                subtitle.setText(R.string.following_list_me_empty_cell_subtitle);
            }
        } else {
            // On another user's profile the title is formatted with that user's username, so user
            // must be non-null here. A currentList other than 1 or 2 leaves the title unchanged.
            if (currentList == 2) {
                title.setText(itemView.getResources().getString(R.string.followers_list_user_empty_cell_title, user.getUsername()));
            }

            if (currentList == 1) {
                title.setText(itemView.getResources().getString(R.string.following_list_user_empty_cell_title, user.getUsername()));
            }
        }
    }

    @Override public void onClick(View v) {
        listener.onActionClicked();
    }

    public interface Listener {
        void onActionClicked();
    }
}
