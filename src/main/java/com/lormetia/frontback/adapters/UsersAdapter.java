/*
 * Backs a list of users, building each row with UserWrapper and wiring its follow button. Items
 * arrive through setItems, addItems or clear, each of which notifies the list. A tap on the button
 * flips its look at once, sends a follow or unfollow request through ActionsManager, and toggles
 * the User's flag so later binds agree. When the last row is bound and more pages exist, it asks
 * the hosting PeopleActivity for the next page.
 */
package com.lormetia.frontback.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lormetia.frontback.API.ActionsManager;
import com.lormetia.frontback.LoginActivity;
import com.lormetia.frontback.PeopleActivity;
import com.lormetia.frontback.R;
import com.lormetia.frontback.fragments.ListOfUsersFragment;
import com.lormetia.frontback.model.User;

import java.util.ArrayList;
import java.util.List;

public class UsersAdapter extends BaseAdapter {

    private Context mCtx;
	/**
	 * When set, click positions come from this fragment's list instead of the context's activity.
	 */
	protected ListOfUsersFragment mFragment;
    private volatile boolean mThereIsNextPage;
    /**
     * Highest last-row position that has already requested a page; clear resets it so a refilled
     * list can page again.
     */
    private volatile int mLastViewed = 0;
    private List<User> mUsers;
    /**
     * When true, rows for users already followed hide their follow button.
     */
    private boolean doNotShowFollowingButton;

    public UsersAdapter(Context context) {
        this.mCtx = context;
    }
	public UsersAdapter(Context context, ListOfUsersFragment fragment) {
		this.mCtx = context;
		this.mFragment = fragment;
	}


    @Override
    public User getItem(int i) {
        return mUsers.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are list positions, not user ids.
        return i;
    }

    @Override
    public int getCount() {
        return (mUsers == null) ? 0 : mUsers.size();
    }

    /**
     * Keeps the caller's list itself, so addItems and clear later change that same list.
     */
    public void setItems(List<User> users){
        mUsers = users;
        notifyDataSetChanged();
    }

    public void addItems(List<User>users){
        if ( mUsers == null){
            mUsers = new ArrayList<>();
        }
        mUsers.addAll(users);
        notifyDataSetChanged() ;
    }

    public List<User>getItems(){
        return mUsers;
    }

    @Override
    public View getView(final int i, View newView, ViewGroup viewGroup) {
        final User user = getItem(i);
        UserWrapper wrapper;

        if (newView == null){
            // The wrapper is stored as the view's tag so recycled rows reuse their looked-up
            // views.
            newView = LayoutInflater.from(mCtx).inflate(R.layout.item_list_user, null);
            wrapper = new UserWrapper(newView);
            newView.setTag(wrapper);
        } else {
            wrapper= (UserWrapper) newView.getTag();
        }

        wrapper.populateFrom(user);

        // Visibility is set in both branches because a recycled row still carries the previous
        // user's state.
        if (doNotShowFollowingButton && user.is_following()) {
            wrapper.mFollowUnfollow.setVisibility(View.GONE);
        } else {
            wrapper.mFollowUnfollow.setVisibility(View.VISIBLE);
        }


		final UserWrapper clickWrapper = wrapper;
        wrapper.mFollowUnfollow.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
				// Stays -1 when the host is neither the fragment nor a PeopleActivity or
				// LoginActivity, or when the list reports no position, and then the click does
				// nothing.
				int position = -1;
				if (mFragment != null) {
					position = mFragment.getListView().getPositionForView(view);
				} else {
					if ( mCtx instanceof PeopleActivity){
						position =  ((PeopleActivity)mCtx).getListView().getPositionForView(view);
					} else if (mCtx instanceof LoginActivity){
						position = ((LoginActivity)mCtx).getListView().getPositionForView(view);
					}
				}
				if (position != -1) {
                    clickWrapper.mFollowUnfollow.setVisibility(View.VISIBLE);

                    String userId = String.valueOf(user.getId());
                    // The flag is read before toggleFollow flips it. A followed user turns green,
                    // is unfollowed, then becomes not followed.
                    if (user.is_following()) {
                        clickWrapper.mFollowUnfollow.setBackgroundResource(R.drawable.bg_green);
                        clickWrapper.mFollowUnfollow.setText(R.string.feed_follow);
                        ActionsManager.unfollowUser(mCtx, userId);
                    } else {
                        clickWrapper.mFollowUnfollow.setBackgroundResource(R.drawable.bg_grey);
                        clickWrapper.mFollowUnfollow.setText(R.string.feed_following);
                        ActionsManager.followUser(mCtx, userId);
                    }

					user.toggleFollow();

                }
            }
        });

        // With 20 items, binding position 19 while mLastViewed is 0 records 19 and requests once;
        // rebinding 19 does nothing because 19 > 19 is false. After 20 more items, position 39
        // triggers again. The cast needs mCtx to be a PeopleActivity when paging is on.
        if (i > mLastViewed && i == getCount() - 1  &&  mThereIsNextPage) {
            mLastViewed = i;
            ((PeopleActivity) mCtx).getNextPage();
        }

        return newView;
    }

    public void setDoNotShowFollowingButton(boolean doNotShowFollowingButton) {
        this.doNotShowFollowingButton = doNotShowFollowingButton;
    }

	public int getUser(User user){
		// Matches by equals and returns -1 when the user is absent.
		return mUsers.indexOf(user);
	}

    public void setThereIsNextPage(boolean value) {
        this.mThereIsNextPage = value;
    }

    public void clear() {
        mLastViewed = 0;
        if (mUsers != null) {
            mUsers.clear();
        }
        notifyDataSetChanged();
    }
}
