/*
 * Suggests users for an @mention typed in a text field. performFiltering, which Filter runs on a
 * worker thread, takes the text from the last '@'. When that text has no space, it queries the
 * service built in the constructor for matching followed users, using the current auth token.
 * publishResults then replaces the items and remembers the typed text and its '@' position, which
 * convertResultToString uses to rebuild the field with the chosen username. Rows use a private
 * wrapper that hides the follow button.
 */
package com.lormetia.frontback.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.API.RequestUtils;
import com.lormetia.frontback.R;
import com.lormetia.frontback.model.User;
import com.lormetia.frontback.model.UserResults;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public class UsersAutoCompleteAdapter extends ArrayAdapter<User> implements Filterable{

    private Context mContext;
    private String mConstraint;
    private int mIndexLastOccurenceOfAt;
    private RequestUtils.FrontbackService mFrontbackService;

    public UsersAutoCompleteAdapter(Context context) {
        // No layout resource is given because getView inflates its own.
        super(context, -1);
        mContext = context;
        // searchFollowingUsers returns its result directly, so each search blocks the calling
        // thread; here that thread is the filter's worker thread.
        mFrontbackService = new RestAdapter.Builder().setEndpoint(RequestUtils.getFrontbackAPIServer())
                .setConverter(new GsonConverter(new Gson())).build().create(RequestUtils.FrontbackService.class);
    }

    @Override
    public View getView(int position, View newView, ViewGroup viewGroup) {
        UserWrapper wrapper;
        if (newView == null){
            newView = LayoutInflater.from(mContext).inflate(R.layout.item_list_user, null);
            wrapper = new UserWrapper(newView);
            newView.setTag(wrapper);
        } else {
            wrapper = (UserWrapper) newView.getTag();
        }

        User u = getItem(position);
        wrapper.populateFrom(u);
        return newView;
    }

    @Override
    public Filter getFilter() {
        Filter myFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                UserResults usersResult = null;
                if (constraint != null) {
                    String constraintString = constraint.toString();
                    // find the '@' in the string (if any)
                    int indexOfAt = constraintString.lastIndexOf("@");
                    if (indexOfAt != -1) {
                        // The substring keeps the '@'. "hi @jo" sends "@jo", while "hi @jo there"
                        // gives "@jo there", which contains a space, so no request is made and the
                        // list empties.
                        String query = constraintString.substring(indexOfAt);
                        if (!query.contains(" ")) {
                            usersResult = mFrontbackService.searchFollowingUsers(Injector.getCoreComponent().currentUserManager().getAuthToken(), query);
                        }
                    }
                }

                // A missing response or user list becomes an empty list, so count is 0 and
                // publishResults invalidates.
                if (usersResult == null) {
                    usersResult = new UserResults();
                }

                if (usersResult.users == null) {
                    usersResult.users = new ArrayList<>();
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = usersResult.users;
                filterResults.count = usersResult.users.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence contraint, FilterResults results) {
                // These run on the main thread before the items are replaced, so
                // convertResultToString works from the same text that produced the shown
                // suggestions.
                if (contraint != null) {
                    mConstraint = contraint.toString();
                    mIndexLastOccurenceOfAt = mConstraint.lastIndexOf("@");
                }
                UsersAutoCompleteAdapter.this.clear();

                if (results != null) {
                    if (results.values != null) {
                        for (User user : (List<User>) results.values) {
                            UsersAutoCompleteAdapter.this.add(user);
                        }
                    }
                    // Zero results signal that the data is no longer valid, rather than that it
                    // changed.
                    if (results.count > 0) {
                        UsersAutoCompleteAdapter.this.notifyDataSetChanged();
                    } else {
                        UsersAutoCompleteAdapter.this.notifyDataSetInvalidated();
                    }
                }

            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // For mConstraint "hi @jo" with the '@' at index 3 and chosen user "john", this
                // gives "hi @john ". The trailing space also stops another lookup, since the text
                // after '@' now has a space. Without an '@', the typed text is returned unchanged.
                return ((mIndexLastOccurenceOfAt != -1) ? mConstraint.substring(0, mIndexLastOccurenceOfAt).concat("@").concat(((User)resultValue).getUsername()).concat(" ") : mConstraint);
            }
        };
        return myFilter;
    }


    /**
     * Shadows the package's UserWrapper inside this class and shows only avatar and username.
     */
    private class UserWrapper {
        private ImageView mProfileImage;
        private TextView mUserName;

        public UserWrapper(View view) {
            ((Button) view.findViewById(R.id.button)).setVisibility(View.GONE);
            mProfileImage = (ImageView)view.findViewById(R.id.imageView);
            mUserName = (TextView)view.findViewById(R.id.textView);
        }

        private void populateFrom(User user) {
            mUserName.setText(user.getUsername());
            Picasso.with(mContext)
                    .load(user.getAvatar_url())
                    .placeholder(R.drawable.ic_avatar_default)
                    .into(mProfileImage);
        }
    }
}
