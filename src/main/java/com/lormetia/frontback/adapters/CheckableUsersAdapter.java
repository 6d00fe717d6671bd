/*
 * Backs a user list in which each row has a checkbox. The usernames of checked rows are collected
 * into a list the caller can read. The next page is requested from the hosting activity once the
 * last row comes into view. Each bind attaches a fresh checkbox listener tied to that row's user.
 */
package com.lormetia.frontback.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.lormetia.frontback.R;
import com.lormetia.frontback.TagFriendsActivity;
import com.lormetia.frontback.fragments.ListOfUsersFragment;
import com.lormetia.frontback.model.User;

import java.util.ArrayList;
import java.util.List;

public class CheckableUsersAdapter extends BaseAdapter {
    private Context mCtx;
    private List<User> mUsers;
    protected ListOfUsersFragment mFragment;
    /**
     * mThereIsNextPage gates paging; mLastViewed is the highest last-row position that has already
     * triggered a page request.
     */
    private volatile boolean mThereIsNextPage;
    private volatile int mLastViewed = 0;
    /**
     * Holds no duplicates because of the contains check in the listener. clear does not empty it.
     */
    private ArrayList<String> mSelectedUsernames = new ArrayList<>();

    public CheckableUsersAdapter(Context ctx) {
        mCtx = ctx;
    }

    public CheckableUsersAdapter(Context ctx, ListOfUsersFragment peopleFragment) {
        mCtx = ctx;
        mFragment = peopleFragment;
    }

    /**
     * Returns the live list, not a copy, so later checks show up in it.
     */
    public ArrayList<String> getSelectedUsernames() {
        return mSelectedUsernames;
    }

    @Override
    public User getItem(int pos) {
        return mUsers.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public int getCount() {
        return mUsers == null ? 0 : mUsers.size();
    }

    /**
     * Keeps the caller's list by reference; later adds modify that same list.
     */
    public void setItems(List<User> users) {
        mUsers = users;
        notifyDataSetChanged();
    }

    public void addItems(List<User> users) {
        if (mUsers == null) {
            mUsers = new ArrayList<>();
        }
        mUsers.addAll(users);
        notifyDataSetChanged();
    }

    /**
     * Inserts the users before the current first row, so existing rows shift down by users.size().
     */
    public void addItemsToTop(List<User> users) {
        if (mUsers == null) {
            mUsers = new ArrayList<>();
        }
        mUsers.addAll(0, users);
        notifyDataSetChanged();
    }

    public void addItem(User user) {
        if (mUsers == null) {
            mUsers = new ArrayList<>();
        }
        mUsers.add(user);
        notifyDataSetChanged();
    }

    public List<User> getItems() {
        return mUsers;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UserWrapper wrapper;
        final User user = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.item_checkable_list_user, null);
            wrapper = new UserWrapper(convertView);
            convertView.setTag(wrapper);
        } else {
            wrapper = (UserWrapper) convertView.getTag();
        }
        // Replaced on every bind because recycled rows would otherwise report changes for their
        // previous user. It is attached before populateFrom, so any change made while binding is
        // recorded for this row's user.
        wrapper.mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!mSelectedUsernames.contains(user.getUsername())) {
                        mSelectedUsernames.add(user.getUsername());
                    }
                } else {
                    mSelectedUsernames.remove(user.getUsername());
                }
                getItem(position).setTagged(buttonView.isChecked());
            }
        });

        wrapper.populateFrom(user);

        // With 20 users and more pages, showing row 19 sets mLastViewed to 19 and requests one
        // page; showing row 19 again does nothing, since 19 > 19 fails. Once 40 users are loaded,
        // row 39 triggers the next request. The cast requires the context to be a
        // TagFriendsActivity.
        if (position > mLastViewed && position == getCount() - 1 && mThereIsNextPage) {
            mLastViewed = position;
            ((TagFriendsActivity) mCtx).getNextPage();
        }

        return convertView;
    }

    public int getUser(User user) {
        return mUsers.indexOf(user);
    }

    public void setThereIsNextPage(boolean mThereIsNextPage) {
        this.mThereIsNextPage = mThereIsNextPage;
    }

    /**
     * Resetting mLastViewed lets the first page's last row trigger paging again after a reload.
     */
    public void clear() {
        mLastViewed = 0;
        if (mUsers != null) {
            mUsers.clear();
        }
        notifyDataSetChanged();
    }
}
