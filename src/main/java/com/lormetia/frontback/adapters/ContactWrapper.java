/*
 * Holds the invite button, avatar and name views of one contact row. It fills them from a Contact,
 * loading the photo through Picasso and showing a default avatar until it arrives.
 */
package com.lormetia.frontback.adapters;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormetia.frontback.R;
import com.lormetia.frontback.model.Contact;
import com.squareup.picasso.Picasso;

public class ContactWrapper {

    public Button mInviteButton;
    public ImageView mProfileImage;
    public TextView mUserName;
    private Context ctx;
    /**
     * Only stored and read through its accessors; populateFrom does not consult it.
     */
    public boolean doNotShowFollowingButton;

    public ContactWrapper(View v) {
        ctx = v.getContext();

        mInviteButton = (Button) v.findViewById(R.id.button);
        mProfileImage = (ImageView) v.findViewById(R.id.imageView);
        mUserName = (TextView) v.findViewById(R.id.textView);
    }

    /**
     * The placeholder stays in place while the photo loads, and Picasso keeps it there if the load
     * fails.
     */
    public void populateFrom(Contact contact) {
        Picasso.with(ctx).load(contact.getPhotoUri())
                .placeholder(R.drawable.ic_avatar_default)
                .into(mProfileImage);
        mUserName.setText(contact.getName());
    }

    public boolean isDoNotShowFollowingButton() {
        return doNotShowFollowingButton;
    }

    public void setDoNotShowFollowingButton(boolean doNotShowFollowingButton) {
        this.doNotShowFollowingButton = doNotShowFollowingButton;
    }
}
