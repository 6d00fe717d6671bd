/*
 * Lets the user pick people from those a given user follows, then returns the picked usernames to
 * the caller. onCreate loads the first page of followings into a CheckableUsersAdapter; usernames
 * passed in under "TagFriends.usernames" are put ahead of those rows as already tagged. Tapping a
 * row toggles its tagged flag. Typing in the search box queries followed users and adds matches at
 * the top, while pull-to-refresh and getNextPage reload or extend the following list through the
 * first load's callback. The done action returns the adapter's selected usernames under the same
 * extra key with RESULT_OK.
 */
package com.lormetia.frontback;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.API.RequestUtils;
import com.lormetia.frontback.adapters.CheckableUsersAdapter;
import com.lormetia.frontback.model.Meta;
import com.lormetia.frontback.model.User;
import com.lormetia.frontback.model.UserResults;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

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

public class TagFriendsActivity extends Activity implements OnRefreshListener {
      private ListView                  mListView;
      private PullToRefreshLayout       mPullToRefreshLayout;
      private View                      mProgressBar;
      private RestAdapter               mRestAdapter;
      private RequestUtils.FrontbackService mFrontbackService;
      private CheckableUsersAdapter     mUsersAdapter;
      /**
       * Next-page cursor from the last following response. It is null until a response reports a
       * positive next_before_id, and the success callback also uses that null to tell the first
       * page from later ones.
       */
      private String                    mPaginationBeforeId;
      /**
       * Id of the user whose followings are listed; it is read in onCreate and reused by paging
       * and refresh.
       */
      private String                    mUserId;
      private EditText					mEditSearchFriends;
      /**
       * Usernames preselected by the caller, read from the intent; it may be null, and the success
       * callback checks for that.
       */
      private ArrayList<String> 		mFriendsTagged;
      
      
      /**
       * Callbacks
       */
      private Callback<UserResults> mRetrofitLikesListener = new Callback<UserResults>() {
            // On failure only the spinner and the refresh indicator are reset; the list is left
            // unchanged.
            @Override
            public void failure(RetrofitError error) {
                  mProgressBar.setVisibility(View.GONE);
                  mPullToRefreshLayout.setRefreshComplete();
            }
            @Override
            public void success(UserResults userResults, Response response) {
                  // A refresh clears the list first. On the first page or a refresh, usernames
                  // already tagged by the caller are then added as tagged rows ahead of the
                  // response's users.
                  mProgressBar.setVisibility(View.GONE);
                  if (userResults != null && userResults.users != null) {
                        if (mPullToRefreshLayout.isRefreshing()) {
                            mUsersAdapter.clear();
                        }
                        // Example: the caller passed ["x","y"] and no cursor exists yet, so two
                        // rows built from only a username with tagged set go in before the fetched
                        // users. On a later page the cursor is non-null and no refresh is running,
                        // so those rows are not added again.
                        if ((mPullToRefreshLayout.isRefreshing() || mPaginationBeforeId == null)
                                && mFriendsTagged != null && mFriendsTagged.size() > 0) {
                        	for (String username : mFriendsTagged) {
                        		User u = new User();
                        		u.setUsername(username);
                        		u.setTagged(true);
                                mUsersAdapter.addItem(u);
                        	}
                        }
                        mUsersAdapter.addItems(userResults.users);
                        getNextIdIfPresent(userResults.meta);
                  }
                  
                  // Runs whether or not the body had users, so the indicator always stops.
                  mPullToRefreshLayout.setRefreshComplete();
            }
      };
      /**
       * Search callback: failures are ignored, and a non-empty result is passed to addItemsToTop;
       * this callback never calls clear.
       */
      private Callback<UserResults> mFriendsSearchRetrofitListener = new Callback<UserResults>() {
          @Override
          public void failure(RetrofitError error) {
          }

          @Override
          public void success(UserResults userResults, Response response) {
                if (userResults != null && userResults.users != null) {
                      List<User> users = userResults.users;
                      if (users.size() > 0) {
                          mUsersAdapter.addItemsToTop(users);
                      }
                }
          }
      };
      
      @Override
      public void onBackPressed() {
            super.onBackPressed();
            overridePendingTransition(R.anim.activity_open_scale,R.anim.activity_close_translate);
      }
      @Override
      public boolean onCreateOptionsMenu(Menu menu) {
            getMenuInflater().inflate(R.menu.tag_friends, menu);
          return super.onCreateOptionsMenu(menu);
      }
      @Override
      public boolean onOptionsItemSelected(MenuItem item) {
            // Home and back finish without setting a result.
            if (item.getItemId() == android.R.id.home) {
                  finish();
                  overridePendingTransition(R.anim.activity_open_scale,R.anim.activity_close_translate);
                  return true;
            }
            else if (item.getItemId() == R.id.done_action) {
            	// The usernames go back under the same "TagFriends.usernames" key that onCreate
            	// reads, so a caller can pass the result back in to reopen the screen with those
            	// users tagged.
            	Intent i = new Intent();
            	i.putStringArrayListExtra("TagFriends.usernames", mUsersAdapter.getSelectedUsernames());
            	setResult(Activity.RESULT_OK, i);
                finish();
                overridePendingTransition(R.anim.activity_open_scale,R.anim.activity_close_translate);
                return true;
            }
            return super.onOptionsItemSelected(item);
      }
      @Override
      protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
            setContentView(R.layout.activity_tag_friends);
            ActionBar ab = getActionBar();
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setTitle(getString(R.string.title_activity_tag_friends));
            //report event to mixpanel
            MyApplication.getApplicationInstance().getMixpanelAPIInstance().track("Tag friends start",null);
            
            // This screen builds its own Retrofit service against the API server with a Gson
            // converter.
            mRestAdapter = new RestAdapter.Builder().setEndpoint(RequestUtils.getFrontbackAPIServer()).setConverter(
                        new GsonConverter(new Gson())).build();
            mFrontbackService = mRestAdapter.create(RequestUtils.FrontbackService.class);
            
            mListView = (ListView)findViewById(R.id.ptr_list);
            mProgressBar = findViewById(R.id.pb);
            mEditSearchFriends = (EditText) findViewById(R.id.et_search_friends);
            
            mUsersAdapter = new CheckableUsersAdapter(this);
            mListView.setAdapter(mUsersAdapter);

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                  @Override
                  public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
                	  // Toggling changes the User object held by the adapter, and
                	  // notifyDataSetChanged redraws its check state.
                	  User u = mUsersAdapter.getItem(pos);
                	  u.toggleTagged();
                	  mUsersAdapter.notifyDataSetChanged();
                  }
            });
          
          // Example: "jo" (length 2) sends a search for "jo", "j" (length 1) sends nothing, and
          // clearing the box sends an empty query. Every qualifying keystroke sends its own
          // request, and each response goes to the search callback.
          mEditSearchFriends.addTextChangedListener(new TextWatcher() {   
              @Override
              public void onTextChanged(CharSequence s, int start, int before, int count) {}
              @Override
              public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
              @Override
              public void afterTextChanged(Editable s) {
            	  // search only begins from 2 letters on:
                  if (s.toString().length() > 1) {
                      //report search result to mix panel
                      MyApplication.getApplicationInstance()
                              .getMixpanelAPIInstance().track("Search result",null);
                      // this is the actual search
                      mFrontbackService.searchFollowingUsersAsync(CurrentUser.getToken(TagFriendsActivity.this), 
                              s.toString(), mFriendsSearchRetrofitListener);
                  }
                  // display current user's followings if search box is empty
                  if (s.toString().length() == 0) {
                      mFrontbackService.searchFollowingUsersAsync(CurrentUser.getToken(TagFriendsActivity.this), 
                              "", mFriendsSearchRetrofitListener);
                  }
              }
          });
          
            
            // PULL TO REFRESH
            mPullToRefreshLayout = (PullToRefreshLayout)findViewById(R.id.ptr_layout);
            ActionBarPullToRefresh.from(this).options(Options.create().scrollDistance(0.35f).build()).allChildrenArePullable()
               .listener(this).useViewDelegate(ListView.class, new AbsListViewDelegate()).setup(mPullToRefreshLayout);
            
            // Read before the first request, so that request's success can put the tagged rows
            // first.
            mFriendsTagged = getIntent().getStringArrayListExtra("TagFriends.usernames");
            
            mProgressBar.setVisibility(View.VISIBLE);
            // The same user id is used for the first load, the next pages and refreshes.
            mUserId = getIntent().getExtras().getString(getString(R.string.extra_user_id));
    		mFrontbackService.userFollowing(mUserId, CurrentUser.getToken(this), "30", mRetrofitLikesListener);
      }
      public ListView getListView() {
            return mListView;
      }
      /**
       * Clears the next-page flag first, so a response with no meta, or with next_before_id 0,
       * ends paging. For example, next_before_id 77 stores "77" for getNextPage.
       */
      private void getNextIdIfPresent(Meta metaData) {
            mUsersAdapter.setThereIsNextPage(false);
            if (metaData != null && metaData.next_before_id > 0) {
                  mUsersAdapter.setThereIsNextPage(true);
                  mPaginationBeforeId = String.valueOf(metaData.next_before_id);
            }
      }
      /**
       * Fetches followings older than the cursor. Since the cursor is set and no refresh is
       * running, the callback appends them without re-adding the tagged rows.
       */
      public void getNextPage() {
    		mFrontbackService.userFollowingOlder(mUserId, CurrentUser.getToken(this), mPaginationBeforeId, "30", mRetrofitLikesListener);
      }
      /*
       * PULL TO REFRESH (non-Javadoc)
       * @see uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener#onRefreshStarted(android.view.View)
       */
      @Override
      public void onRefreshStarted(View view) {
    		// Refetches the first page: the callback clears the adapter, rebuilds the tagged rows
    		// from mFriendsTagged (the intent's list, not the on-screen selection) and then adds
    		// the new users.
    		mFrontbackService.userFollowing(mUserId, CurrentUser.getToken(this), "30", mRetrofitLikesListener);
      }
}
