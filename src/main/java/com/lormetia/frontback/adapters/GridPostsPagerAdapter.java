/*
 * Pager adapter that shows a user's profile cover page and then pages of posts in a grid of up to
 * four from the inherited mPosts list. getView picks the layout by getItemViewType, reuses
 * recycled views through wrapper objects stored in each view's tag, and fills them: the cover from
 * mUser (set through setUser), grid pages from a slice of mPosts. The cover's links open
 * PeopleActivity, and its button either opens settings for the signed-in user or toggles follow
 * state, calls ActionsManager and posts a UserEvent on the bus. Tapping a grid post casts the
 * context to BasePostsActivity, so the adapter must be hosted by one.
 */
package com.lormetia.frontback.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormetia.frontback.API.ActionsManager;
import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.BasePostsActivity;
import com.lormetia.frontback.BasePostsPagerAdapter;
import com.lormetia.frontback.MyApplication;
import com.lormetia.frontback.MyProfileActivity;
import com.lormetia.frontback.PeopleActivity;
import com.lormetia.frontback.R;
import com.lormetia.frontback.SettingsActivity;
import com.lormetia.frontback.UserProfileActivity;
import com.lormetia.frontback.bus.UserEvent;
import com.lormetia.frontback.model.Post;
import com.lormetia.frontback.model.User;
import com.lormetia.frontback.tools.PeopleType;
import com.lormetia.frontback.widgets.GridViewForViewPager;
import com.lormetia.frontback.widgets.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GridPostsPagerAdapter extends BasePostsPagerAdapter {

    /**
     * Built once from the constructor's context and used to inflate both page layouts.
     */
    private final LayoutInflater inflater;
    /**
     * Read at bind time and again when a cover link is tapped, so a later setUser changes what
     * those links open.
     */
    private User mUser;
    private Context mCtx;

    public GridPostsPagerAdapter(Context ctx) {
        mCtx = ctx;
        inflater = LayoutInflater.from(ctx);
    }

    /**
     * Only stores the user; nothing is redrawn until the pager next asks for the cover view.
     */
    public void setUser(User user) {
        this.mUser = user;
    }


    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {

        // View type 0 is the profile cover; every other type is treated as a grid page.
        if (getItemViewType(position) == 0) {
            ProfileCoverWrapper profileCoverWrapper;
            if (convertView != null) {
                // A recycled view already holds its wrapper in the tag, so the child lookups are
                // not repeated.
                profileCoverWrapper = (ProfileCoverWrapper) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.part_cover_profile, null);
                profileCoverWrapper = new ProfileCoverWrapper(convertView);
                convertView.setTag(profileCoverWrapper);
            }
            profileCoverWrapper.populateFrom(mUser);
            // Listeners are set again on every bind, replacing those from the view's earlier use.
            profileCoverWrapper.mFollowingLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mCtx, PeopleActivity.class);
                    // The list kind travels as the enum ordinal, so PeopleActivity must map it
                    // back through PeopleType in the same order.
                    i.putExtra(mCtx.getString(R.string.extras_people_type), PeopleType.FOLLOWING.ordinal());
                    i.putExtra(mCtx.getString(R.string.extra_user_id), mUser.getId());
                    mCtx.startActivity(i);
                }
            });

            profileCoverWrapper.mFollowersLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mCtx, PeopleActivity.class);
                    i.putExtra(mCtx.getString(R.string.extras_people_type), PeopleType.FOLLOWERS.ordinal());
                    i.putExtra(mCtx.getString(R.string.extra_user_id), mUser.getId());
                    mCtx.startActivity(i);
                }
            });

        } else {
            final PostWrapper postWrapper;
            if (convertView != null) {
                postWrapper = (PostWrapper) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.grid, null);
                postWrapper = new PostWrapper(convertView);
                convertView.setTag(postWrapper);
            }
            // The wrapper's adapter is reused, so it is emptied first; otherwise posts from the
            // page this view showed before would stay in the grid.
            postWrapper.mAdapter.clearWithoutNotyfying();
            int size = mPosts.size();

            // Each grid page shows up to four posts
            int start = position * 4;
            // The page slice is [position*4, position*4+4); for example position 2 covers posts 8
            // to 11.
            int end = start + 4;
            // If the page starts past the last post, the grid is left empty.
            if (start < size) {

                // Clamps the end so subList stays within bounds; with 10 posts, page 2 becomes
                // posts 8 and 9 only.
                if (end >= size) {
                    end = size;
                }

                postWrapper.populateFrom(mPosts.subList(start, end));
                // A final copy lets the click listener reach this page's grid.
                final PostWrapper wrapper = postWrapper;
                postWrapper.mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        JSONObject p = new JSONObject();
                        try {
                            // If adding the feed type fails, the event is still tracked, just
                            // without it.
                            p.put("type", ((BasePostsActivity) mCtx).getFeedType());
                        } catch (JSONException e) {}
                        MyApplication.getApplicationInstance().getMixpanelAPIInstance().track("Explore fullscreen open", p);


                        ((BasePostsActivity) mCtx).switchToSinglePost(view, position, (Post) wrapper.mGrid.getItemAtPosition(position));
                    }
                });
            }
        }

        return convertView;
    }

    /**
     * Holds the cover's child views so a recycled cover view is filled without searching the
     * layout again.
     */
    private class ProfileCoverWrapper {

        private TextView mBio;
        private TextView mName;
        private TextView mUsername;
        private TextView mLocation;
        private TextView mPostsInfo;

        private ImageView mProfileAvatar;
        /**
         * Public so getView can attach the link listeners after populateFrom.
         */
        public TextView mFollowingLink;
        public TextView mFollowersLink;
        private ImageButton mFollowButton;

        public ProfileCoverWrapper(View view) {

            mBio = (TextView) view.findViewById(R.id.tv_bio);
            mName = (TextView) view.findViewById(R.id.tv_fullname);
            mUsername = (TextView) view.findViewById(R.id.tv_username);
            mLocation = (TextView) view.findViewById(R.id.tv_location);
            mPostsInfo = (TextView) view.findViewById(R.id.tv_posts_info);

            mProfileAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
            mFollowingLink = (TextView) view.findViewById(R.id.tv_following);
            mFollowersLink = (TextView) view.findViewById(R.id.tv_followers);

            mFollowButton = (ImageButton) view.findViewById(R.id.ib_follow_or_unfollow);

        }


        /**
         * With a null user nothing is filled and the views keep their current content.
         */
        private void populateFrom(final User user) {
            if (user != null) {

                Picasso.with(mCtx).load(user.getAvatar_url()).transform(new RoundedTransformation())
                        .placeholder(R.drawable.default_avatar_big)
                        .into(mProfileAvatar);


                mUsername.setText(user.getUsername());
                if (user.getName() != null) {
                    mName.setText(user.getName());
                }

                // On the signed-in user's own profile the follow button becomes a settings button.
                if (user.getId().equals(CurrentUser.getInstance(mCtx).getId())) {
                    setShareButtonStyle(mFollowButton);
                } else {
                    setFollowButtonStyle(user.is_following(), mFollowButton);
                }


                // A bio that is blank after trimming counts as missing, and a fixed default text
                // is shown instead.
                if (user.getBio() != null && !"".equals(user.getBio().trim())) {
                    mBio.setText(user.getBio());
                } else {
                    mBio.setText("Me, now.");
                }

                // A blank location hides the location view instead of showing empty text.
                if (user.getLocation() != null && !"".equals(user.getLocation().trim())) {
                    mLocation.setText(user.getLocation());
                } else {
                    mLocation.setVisibility(View.GONE);
                }

                // More than one page means posts follow the cover, so an arrow icon is shown;
                // otherwise a "no posts" message replaces it.
                if (getCount() > 1) {
                    mPostsInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_navigation_collapse, 0, 0, 0);
                } else {
                    mPostsInfo.setText("No posts, yet.");
                }

                mFollowButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id is compared as a string against the signed-in user's id to decide
                        // between settings and follow.
                        String userId = String.valueOf(user.getId());
                        if (userId.equals(CurrentUser.getInstance(mCtx).getId())) {
                            MyApplication.getApplicationInstance().getMixpanelAPIInstance().track("Settings start", null);
                            Intent addFriendsIntent = new Intent(mCtx, SettingsActivity.class);
                            // Settings is started for a result only from one of the two profile
                            // activities; any other host starts nothing.
                            if (mCtx instanceof MyProfileActivity) {
                                ((MyProfileActivity) mCtx).startActivityForResult(addFriendsIntent, 1212);
                            } else if (mCtx instanceof UserProfileActivity) {
                                ((UserProfileActivity) mCtx).startActivityForResult(addFriendsIntent, 1212);
                            }
                        } else {
                            // The request follows the state before toggling: a followed user is
                            // unfollowed, and the reverse.
                            if (user.is_following()) {
                                ActionsManager.unfollowUser(mCtx, userId);
                            } else {
                                ActionsManager.followUser(mCtx, userId);
                            }
                            // Local state is flipped right after the request so the button and the
                            // broadcast UserEvent show the new state without waiting for the
                            // server.
                            user.toggleFollow();
                            setFollowButtonStyle(user.is_following(), mFollowButton);
                            MyApplication.getBusInstance().post(new UserEvent(user.getId(), user.is_following()));
                        }
                    }
                });
            }
        }
    }

    /**
     * Following shows the unfollow icon on grey; not following shows the follow icon on green.
     */
    private void setFollowButtonStyle(boolean isFollowing, ImageButton followButton) {
        if (isFollowing) {
            followButton.setImageResource(R.drawable.ic_unfollow);
            followButton.setBackgroundResource(R.drawable.bg_states_grey_circle);
        } else {
            followButton.setImageResource(R.drawable.ic_follow);
            followButton.setBackgroundResource(R.drawable.bg_states_green_circle);
        }
    }

    /**
     * Reuses the follow button with a settings icon on the green background.
     */
    private void setShareButtonStyle( ImageButton followButton) {
        followButton.setImageResource(R.drawable.ic_small_button_settings);
        followButton.setBackgroundResource(R.drawable.bg_states_green_circle);
    }

    protected abstract int getHeaderCount();

    /**
     * Holds one grid page's grid view and its own PostsAdapter, made once per inflated view and
     * reused through the tag.
     */
    private class PostWrapper {
        public GridViewForViewPager mGrid;
        public PostsAdapter mAdapter;

        public PostWrapper(View view) {
            mGrid = (GridViewForViewPager) view.findViewById(R.id.gv);
            mAdapter = new PostsAdapter(mCtx);
            mGrid.setAdapter(mAdapter);
        }

        private void populateFrom(List<Post> posts) {
            // Appends to the grid's adapter, which getView has just cleared, so the grid shows
            // exactly this page's slice.
            mAdapter.addItems(posts);
        }
    }
}
