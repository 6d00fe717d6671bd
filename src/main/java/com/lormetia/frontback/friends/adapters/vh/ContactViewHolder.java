/*
 * Sets the secondary text of a person row, after the parent's own binding, to say why that person
 * is suggested. Compact users show a label chosen from their contact source, and nearby users show
 * a fixed nearby label. bindItem casts its item to User and hands it to bindUser.
 */
package com.lormetia.frontback.friends.adapters.vh;

import android.text.TextUtils;
import android.view.View;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.database.entities.User;
import com.lormetia.frontback.model.nearby.NearbyUser;

public class ContactViewHolder extends PeopleViewHolder {
    /**
     * Keeps the last CompactUser bound. Binding a user of another type leaves the earlier value
     * here.
     */
    private CompactUser compactUser;

    @Override
    public void bindItem(Object item) {
        // Any item that is not a User throws ClassCastException here.
        bindUser((User) item);
    }

    public ContactViewHolder(View itemView, PersonClickListener personClickListener) {
        super(itemView, personClickListener);
    }

    @Override
    public void bindUser(User user) {
        // The parent binds first, so the labels set below replace anything it put in
        // secondaryText.
        super.bindUser(user);
        if (user instanceof CompactUser) {
            compactUser = (CompactUser) user;
            // A null or empty source skips the label, so secondaryText stays as the parent left
            // it.
            if (!TextUtils.isEmpty(compactUser.getContact_source())) {
                showContactSource(compactUser.getContact_source());
            }
        } else if (user instanceof NearbyUser) {
            secondaryText.setText(R.string.suggested_friends_nearby_user);
        }
    }

    private void showContactSource(String source) {
        secondaryText.setVisibility(View.VISIBLE);
        // Matching ignores case, so "Facebook" and "facebook" give the same label.
        if (source.equalsIgnoreCase("email_direct")) {
            secondaryText.setText(R.string.suggested_friends_email_direct);
        } else if (source.equalsIgnoreCase("email_indirect")) {
            secondaryText.setText(R.string.suggested_friends_email_indirect);
        } else if (source.equalsIgnoreCase("facebook")) {
            secondaryText.setText(R.string.suggested_friends_facebook);
        } else if (source.equalsIgnoreCase("twitter")) {
            secondaryText.setText(R.string.suggested_friends_twitter);
        } else if (source.equalsIgnoreCase("recommended")) {
            secondaryText.setText(R.string.suggested_friends_recommended);
        } else if (source.equalsIgnoreCase("followee_of_followee")) {
            secondaryText.setText(R.string.suggested_friends_followee_of_followee);
        } else {
            // An unrecognised source hides the line instead of showing the raw value.
            secondaryText.setVisibility(View.GONE);
        }
    }
}
