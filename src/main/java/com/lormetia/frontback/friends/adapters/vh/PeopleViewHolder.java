/*
 * Binds one user row with username, optional name, avatar and follow button. The same
 * PersonClickListener takes two roles: the constructor hands it to the follow button as its follow
 * listener, and row taps report the bound user to onPersonClicked. ButterKnife binding has to run
 * before the button is wired, since the field is empty until then.
 */
package com.lormetia.frontback.friends.adapters.vh;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.adapters.vh.SubscriptionViewHolder;
import com.lormetia.frontback.common.database.entities.User;
import com.lormetia.frontback.common.utils.ImageRequest;
import com.lormetia.frontback.feed.views.FollowUserButton;
import com.facebook.drawee.view.SimpleDraweeView;

public class PeopleViewHolder extends SubscriptionViewHolder implements View.OnClickListener {

    @BindView(R.id.item_list_user_primary_text)
    TextView primaryText;
    @BindView(R.id.item_list_user_secondary_text)
    TextView secondaryText;
    @BindView(R.id.item_list_user_image)
    SimpleDraweeView avatar;
    @BindView(R.id.item_list_user_follow_user)
    FollowUserButton followUserButton;
    private User user;
    private PersonClickListener listener;

    public PeopleViewHolder(View view, PersonClickListener listener) {
        super(view);
        this.listener = listener;
        ButterKnife.bind(this, view);
        // Follow events from the button go to the same listener that gets row taps.
        followUserButton.setListener(listener);
        view.setOnClickListener(this);
    }

    @Override
    public void bindItem(Object item) {
        bindUser((User) item);
    }

    public void bindUser(User user) {
        this.user = user;
        primaryText.setText(user.getUsername());

        String suffix = user.getName();

        if (!TextUtils.isEmpty(suffix)) {
            secondaryText.setText(suffix);
            secondaryText.setVisibility(View.VISIBLE);
        } else {
            secondaryText.setVisibility(View.GONE);
        }
        ImageRequest.fromUri(user.getSmall_avatar_url())
                .placeholder(R.drawable.ic_avatar_placeholder).into(avatar);

        // The button gets the user id and current follow state, so each rebind resets it for
        // recycled rows.
        followUserButton.setUser(user.getId(), user.is_following());
    }

    @Override
    public void onClick(View v) {
        // Reports the user stored by the last bindUser, null before any bind.
        listener.onPersonClicked(user);
    }

    public interface PersonClickListener extends FollowUserButton.OnFollowListener {
        void onPersonClicked(User user);
    }
}
