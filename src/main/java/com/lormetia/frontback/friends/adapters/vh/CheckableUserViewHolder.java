/*
 * Shows one user in a selectable list with avatar, username, secondary line and checkbox, marking
 * contact users with an email icon and their email address. Binding must go through bindUser with
 * a selection flag; the generic bindItem path throws. Tapping the row reports the last bound user
 * and its adapter position to UserToggleListener, and the checkbox changes only through bindUser
 * or setChecked, so the listener owns selection state.
 */
package com.lormetia.frontback.friends.adapters.vh;

import android.support.v4.widget.TextViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.API.ContactUser;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.adapters.vh.SubscriptionViewHolder;
import com.lormetia.frontback.common.database.entities.User;
import com.lormetia.frontback.common.utils.ImageRequest;
import com.facebook.drawee.view.SimpleDraweeView;

public class CheckableUserViewHolder extends SubscriptionViewHolder implements View.OnClickListener {
    private final UserToggleListener listener;
    @BindView(R.id.textView)
    TextView userNameTextView;
    @BindView(R.id.textView_secondary)
    TextView secondaryTextView;
    @BindView(R.id.imageView)
    SimpleDraweeView profileImage;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    private User user;

    public CheckableUserViewHolder(View targetView, UserToggleListener listener) {
        super(targetView);
        ButterKnife.bind(this, targetView);
        this.listener = listener;
        targetView.setOnClickListener(this);
    }

    @Override
    public void bindItem(Object item) {
        bindUserDirect((User) item);
    }

    /**
     * Refuses the generic bind because the selection flag is needed to set the checkbox.
     */
    public void bindUserDirect(User user) {
        throw new RuntimeException("shouldn't call this directly, call bind(User user, boolean isSelected) instead");
    }

    public void bindUser(User user, boolean isSelected) {
        this.user = user;
        ImageRequest.fromUri(user.getSmall_avatar_url())
                .placeholder(R.drawable.ic_avatar_placeholder).into(profileImage);
        userNameTextView.setText(user.getUsername());
        // Contact users get an end drawable and their email as the secondary line; everyone else
        // shows their name.
        if (user instanceof ContactUser) {
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(userNameTextView
                    , null, null, android.support.v7.content.res.AppCompatResources.getDrawable(itemView.getContext(), R.drawable.ic_email_black), null);
            setSecondaryText(((ContactUser) user).getEmail());
        } else {
            // Clears the drawable explicitly so a recycled holder that showed a contact loses the
            // email icon.
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(userNameTextView, null, null, null, null);
            setSecondaryText(user.getName());
        }
        setChecked(Boolean.valueOf(isSelected));
    }

    /**
     * Null or empty text hides the secondary line instead of leaving a blank gap.
     */
    private void setSecondaryText(String text) {
        if (!TextUtils.isEmpty(text)) {
            secondaryTextView.setText(text);
            secondaryTextView.setVisibility(View.VISIBLE);
        } else {
            secondaryTextView.setVisibility(View.GONE);
        }
    }

    public void setChecked(Boolean isSelected) {
        checkbox.setChecked(isSelected);
    }

    @Override
    public void onClick(View v) {
        // The user is whatever bindUser last stored, null before any bind; getAdapterPosition can
        // be RecyclerView.NO_POSITION while the row is being removed.
        listener.onUserToggled(user, getAdapterPosition());
    }

    public interface UserToggleListener {
        void onUserToggled(User user, int pos);
    }
}
