/*
 * Shows a pull-to-refresh list of users who liked a post, whom a user follows, or who follow a
 * user, chosen by an intent extra that holds a PeopleType ordinal. onCreate sets the title, builds
 * a Retrofit service and sends the first request. Initial loads, refreshes and next pages all
 * report to one callback, which fills a UsersAdapter and records the next-page cursor through
 * getNextIdIfPresent. getNextPage sends that cursor to the matching "older" endpoint. The activity
 * stays registered on the application's Otto bus from onCreate to onDestroy, so follow changes
 * made elsewhere are reflected in the list.
 */
package com.lormetia.frontback;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.API.RequestUtils;
import com.lormetia.frontback.adapters.UsersAdapter;
import com.lormetia.frontback.bus.UserEvent;
import com.lormetia.frontback.model.Meta;
import com.lormetia.frontback.model.User;
import com.lormetia.frontback.model.UserResults;
import com.lormetia.frontback.tools.PeopleType;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.Options;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.viewdelegates.AbsListViewDelegate;

public class PeopleActivity extends Activity implements OnRefreshListener {
      private ListView                  mListView;
      private PullToRefreshLayout       mPullToRefreshLayout;
      private View                      mProgressBar;
      private RestAdapter               mRestAdapter;
      private RequestUtils.FrontbackService mFrontbackService;
      private UsersAdapter              mUsersAdapter;
      /**
       * Next-page cursor copied from the last response's meta; it stays null until a response
       * reports a positive next_before_id, and it keeps its last value when later responses report
       * none.
       */
      private String                    mPaginationBeforeId;
      /**
       * PeopleType ordinal read in onCreate; every title choice and request branch compares
       * against it, so it must be set before any request is made.
       */
      private int                       mPeopleType;
      /**
       * Id of the user whose followings or followers are listed; it is set only for FOLLOWING and
       * FOLLOWERS and stays null for LIKES.
       */
      private String                    mUserId;
      /**
       * Post id for LIKES, converted to a decimal string from the int "id" extra; it stays null
       * for the other list types.
       */
      private String                    mPostId;
      
      
      /**
       * Callbacks
       */
      private Callback<UserResults> mRetrofitLikesListener = new Callback<UserResults>() {
            // One callback serves the initial load, refresh and paging; on failure it only hides
            // the spinner and ends the refresh indicator, leaving the rows as they were.
            @Override
            public void failure(RetrofitError error) {
                  mProgressBar.setVisibility(View.GONE);
                  mPullToRefreshLayout.setRefreshComplete();
            }
            @Override
            public void success(UserResults userResults, Response response) {
                  mProgressBar.setVisibility(View.GONE);
                  if (userResults != null && userResults.users != null) {
                        // Only a pull-to-refresh replaces the rows; an initial load or a next page
                        // appends, so paging keeps earlier rows.
                        if (mPullToRefreshLayout.isRefreshing()) {
                            mUsersAdapter.clear();
                        }
                        mUsersAdapter.addItems(userResults.users);
                        getNextIdIfPresent(userResults.meta);
                  }
                  
                  // Runs after both branches, so the indicator stops even when the body or its
                  // user list is null.
                  mPullToRefreshLayout.setRefreshComplete();
            }
      };
      
      
      @Override
      public void onResume() {
          super.onResume();
      }
      @Override
      public void onDestroy() {
          super.onDestroy();
          // Pairs with the register call in onCreate, so bus events stop reaching this activity
          // once it is destroyed.
          MyApplication.getBusInstance().unregister(this);
      }

      /**
       * Finds the row by building a throwaway User that carries only the event id and asking the
       * adapter for its position. -1 means the user is not in this list, so the event is ignored;
       * otherwise the stored User flips its follow state and the list redraws.
       */
      @Subscribe
      public void onUserEvent(UserEvent event) {
            User tempUser = new User(event.getId(), "");
            int userPosition = mUsersAdapter.getUser(tempUser);
            
            if (userPosition != -1) {
                  User u = mUsersAdapter.getItem(userPosition);
                  u.toggleFollow();
                  mUsersAdapter.notifyDataSetChanged();
            }
      }
      @Override
      public void onBackPressed() {
            super.onBackPressed();
            overridePendingTransition(R.anim.activity_open_scale,R.anim.activity_close_translate);
      }
      /**
       * The home arrow acts like back: it finishes with the same closing animation, and any other
       * item falls through to the default handling.
       */
      @Override
      public boolean onOptionsItemSelected(MenuItem item) {
            if (item.getItemId() == android.R.id.home) {
                  finish();
                  overridePendingTransition(R.anim.activity_open_scale,R.anim.activity_close_translate);
                  return true;
            }
            return super.onOptionsItemSelected(item);
      }
      @Override
      protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            MyApplication.getBusInstance().register(this);
            overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
            
            setContentView(R.layout.activity_people);
            
            ActionBar ab = getActionBar();
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            
            // Defaults to LIKES when the extra is missing. For example, the FOLLOWING ordinal
            // selects the Following title here and the userFollowing request further down.
            mPeopleType = getIntent().getIntExtra(getString(R.string.extras_people_type), PeopleType.LIKES.ordinal());
            if (mPeopleType == PeopleType.LIKES.ordinal()) {
                  ab.setTitle(getString(R.string.title_activity_likes));
            }
            else if (mPeopleType == PeopleType.FOLLOWING.ordinal()) {
                  ab.setTitle(getString(R.string.title_activity_following));
            }
            if (mPeopleType == PeopleType.FOLLOWERS.ordinal()) {
                  ab.setTitle(getString(R.string.title_activity_followers));
            }
            // Each screen builds its own RestAdapter against the API server with a Gson converter,
            // and the service interface is created from it.
            mRestAdapter = new RestAdapter.Builder().setEndpoint(RequestUtils.getFrontbackAPIServer()).setConverter(
                        new GsonConverter(new Gson())).build();
            mFrontbackService = mRestAdapter.create(RequestUtils.FrontbackService.class);
            
            mListView = (ListView)findViewById(R.id.ptr_list);
            mProgressBar = findViewById(R.id.pb);
            
            mUsersAdapter = new UsersAdapter(this);
            // The follow button is hidden only for the LIKES list.
            mUsersAdapter.setDoNotShowFollowingButton(mPeopleType == PeopleType.LIKES.ordinal());
            mListView.setAdapter(mUsersAdapter);

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                  @Override
                  public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
                        Intent i = new Intent(PeopleActivity.this, UserProfileActivity.class);
                        // The tapped User object is passed to the profile screen under the
                        // extra_user key.
                        i.putExtra(getString(R.string.extra_user), mUsersAdapter.getItem(pos));
                        startActivity(i);
                        overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
                  }
            });
            
            
            // PULL TO REFRESH
            mPullToRefreshLayout = (PullToRefreshLayout)findViewById(R.id.ptr_layout);
            // Registers this activity as the refresh listener, so a pull calls onRefreshStarted;
            // the ListView is handled through the library's AbsListView delegate.
            ActionBarPullToRefresh.from(this).options(Options.create().scrollDistance(0.35f).build()).allChildrenArePullable()
               .listener(this).useViewDelegate(ListView.class, new AbsListViewDelegate()).setup(mPullToRefreshLayout);
            
            // Stays empty if the type matches none of the three branches, and is tracked as it is.
            String mixpanelEventToTrack = "";
            // The spinner is shown before the first request; the callback hides it on both success
            // and failure.
            mProgressBar.setVisibility(View.VISIBLE);
            if (mPeopleType == PeopleType.LIKES.ordinal()) {
                  mixpanelEventToTrack =   "Likes start";
                  mPostId = String.valueOf(getIntent().getExtras().getInt("id"));
                  // The page size is passed as the string "30", as in every request in this class.
                  mFrontbackService.postLikes(mPostId, CurrentUser.getToken(this), "30", mRetrofitLikesListener);
            }
            else if (mPeopleType == PeopleType.FOLLOWING.ordinal()) {
                  mUserId = getIntent().getExtras().getString(getString(R.string.extra_user_id));
                  mixpanelEventToTrack =   String.format("Friends load %s start","Following");
                  mFrontbackService.userFollowing(mUserId, CurrentUser.getToken(this), "30", mRetrofitLikesListener);
            }
            if (mPeopleType == PeopleType.FOLLOWERS.ordinal()) {
                  mUserId = getIntent().getExtras().getString(getString(R.string.extra_user_id));
                  mixpanelEventToTrack =   String.format("Friends load %s start","Followers");
                  mFrontbackService.userFollowers(mUserId, CurrentUser.getToken(this), "30", mRetrofitLikesListener);
            }
            MyApplication.getApplicationInstance().getMixpanelAPIInstance().track(mixpanelEventToTrack,null);
      }
      public ListView getListView() {
            return mListView;
      }
      /**
       * Clears the next-page flag first, so a response with no meta, or with next_before_id 0,
       * ends paging. For example, next_before_id 1234 sets the flag and stores "1234" for
       * getNextPage.
       */
      private void getNextIdIfPresent(Meta metaData) {
            mUsersAdapter.setThereIsNextPage(false);
            if (metaData != null && metaData.next_before_id > 0) {
                  mUsersAdapter.setThereIsNextPage(true);
                  mPaginationBeforeId = String.valueOf(metaData.next_before_id);
            }
      }
      /**
       * Fetches rows older than mPaginationBeforeId from the endpoint for the current list type.
       * No refresh is running, so the shared callback appends them. It relies on an earlier
       * response having set the cursor.
       */
      public void getNextPage() {
            if (mPeopleType == PeopleType.LIKES.ordinal()) {
                  mFrontbackService.postLikesOlder(mPostId, CurrentUser.getToken(this), mPaginationBeforeId, "30", mRetrofitLikesListener);
            }
            else if (mPeopleType == PeopleType.FOLLOWING.ordinal()) {
                  mFrontbackService.userFollowingOlder(mUserId, CurrentUser.getToken(this), mPaginationBeforeId, "30", mRetrofitLikesListener);
            }
            else if (mPeopleType == PeopleType.FOLLOWERS.ordinal()) {
                  mFrontbackService.userFollowersOlder(mUserId, CurrentUser.getToken(this), mPaginationBeforeId, "30", mRetrofitLikesListener);
            }
      }
      /*
       * PULL TO REFRESH (non-Javadoc)
       * @see uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener#onRefreshStarted(android.view.View)
       */
      @Override
      public void onRefreshStarted(View view) {
            // Repeats the first-page request for the current type. Because isRefreshing is still
            // true when the callback runs, the adapter is cleared before the new rows go in, and
            // the cursor is overwritten only if the new response carries a next id.
            if (mPeopleType == PeopleType.LIKES.ordinal()) {
                  mFrontbackService.postLikes(mPostId, CurrentUser.getToken(this), "30", mRetrofitLikesListener);
            }
            else if (mPeopleType == PeopleType.FOLLOWING.ordinal()) {
                  mFrontbackService.userFollowing(mUserId, CurrentUser.getToken(this), "30", mRetrofitLikesListener);
            }
            if (mPeopleType == PeopleType.FOLLOWERS.ordinal()) {
                  mFrontbackService.userFollowers(mUserId, CurrentUser.getToken(this), "30", mRetrofitLikesListener);
            }
      }
}
