/*
 * Holds the views of one user row and fills them from a User. The constructor looks up the button,
 * image, name text and checkbox in an inflated row once. populateFrom then loads the avatar, sets
 * the name through the overridable setName, and styles the button and checkbox only when the row
 * layout has them.
 */
package com.lormetia.frontback.adapters;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormetia.frontback.R;
import com.lormetia.frontback.model.User;
import com.squareup.picasso.Picasso;

public class UserWrapper {
    /**
     * Context of the row view, used by Picasso to load the avatar.
     */
    private Context ctx;

    public Button mFollowUnfollow;
    public ImageView mProfileImage;
    public TextView mUserName;
	public CheckBox mCheckbox;

    public UserWrapper(View view) {
        ctx = view.getContext();
        // findViewById returns null for an id the layout lacks. Only the button and checkbox are
        // null-checked later, so any row layout must contain the image and text views.
        mFollowUnfollow = (Button)view.findViewById(R.id.button);
        mProfileImage = (ImageView)view.findViewById(R.id.imageView);
        mUserName = (TextView)view.findViewById(R.id.textView);
		mCheckbox = (CheckBox) view.findViewById(R.id.checkbox);
    }

    public void populateFrom(User user) {
        Picasso.with(ctx)
                .load(user.getAvatar_url())
                .placeholder(R.drawable.ic_avatar_default)
                .into(mProfileImage);

        setName(user);
        // Followed users get a grey "following" button, others a green "follow" button.
        // UsersAdapter's click handler applies the same pairs when it flips the state.
        if (mFollowUnfollow != null){
            int bgResourceId;
            int textResourceid;
            if (user.is_following()) {
                bgResourceId = R.drawable.bg_grey;
                textResourceid = R.string.feed_following;
            } else {
                bgResourceId = R.drawable.bg_green;
                textResourceid = R.string.feed_follow;
            }
            mFollowUnfollow.setBackgroundResource(bgResourceId);
            mFollowUnfollow.setText(textResourceid);
        }

		// Both branches set the box so a reused row never keeps the previous user's check.
		if (mCheckbox != null){
			if ( user.isTagged()){
				mCheckbox.setChecked(true);
			}else{
				mCheckbox.setChecked(false);
			}
		}
    }

    /**
     * Called between the avatar load and the button styling; subclasses override it to format the
     * name.
     */
    protected void setName(User user) {
        mUserName.setText(user.getUsername());
    }
}
