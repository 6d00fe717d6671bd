/*
 * Shows two vertically paged post feeds, a home feed and a world feed, behind two action-bar tabs,
 * and loads each feed's pages through a Retrofit service. Each feed has its own adapter, its own
 * position and its own paging cursor. Separate callbacks either append a page to an adapter or,
 * for refreshes, swap in a new adapter. Selecting the last page of a pager requests the next page.
 * Pull-to-refresh, a push-notification post id, bus events and activity results all lead into
 * these same callbacks.
 */
package com.lormetia.frontback;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.DirectionalViewPager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.API.RequestUtils;
import com.lormetia.frontback.adapters.HomeFeedPagerAdapter;
import com.lormetia.frontback.bus.LogoutEvent;
import com.lormetia.frontback.bus.PostCreated;
import com.lormetia.frontback.bus.PostEvent;
import com.lormetia.frontback.bus.ReactionEvent;
import com.lormetia.frontback.model.Authentication;
import com.lormetia.frontback.model.FeedResults;
import com.lormetia.frontback.model.Meta;
import com.lormetia.frontback.model.Post;
import com.lormetia.frontback.model.PostResult;
import com.lormetia.frontback.model.User;
import com.lormetia.frontback.navigation.AbstractNavDrawerActivity;
import com.lormetia.frontback.navigation.NavDrawerActivityConfiguration;
import com.lormetia.frontback.tools.GsonUtil;
import com.lormetia.frontback.tools.MixpanelEvents;
import com.lormetia.frontback.widgets.AbsViewPagerDelegate;
import com.lormetia.frontback.widgets.CameraView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.Options;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * The pull-to-refresh layout calls onRefreshStarted on this activity because it is passed as the
 * listener in onCreate.
 */
public class FeedActivity extends AbstractNavDrawerActivity implements OnRefreshListener {

    public static final String LOG_TAG = "FeedActivity";
    /**
     * Upper bound on the find-friends counter kept in shared preferences; see
     * showFindFriendsPopUpIfNeeded for how it limits the popup to three showings.
     */
    private final int NUMBER_OF_TIMES_WE_SHOW_FIND_FRIENDS_POPUP = 3;

    /**
     * Context strings passed to MixpanelEvents.trackPostView, one for each feed.
     */
    private static final String CONTEXT_POST_VIEW_FRIENDS = "home/home";
    private static final String CONTEXT_POST_VIEW_WORLD = "home/world";

    private PullToRefreshLayout mPullToRefreshLayout;
    private TextView mConnectionInfoTxt;

    private DirectionalViewPager pager;
    private DirectionalViewPager mWorldFeedPager;

    private HomeFeedPagerAdapter adapter;

    private RequestUtils.FrontbackService mFrontbackService;
    private SharedPreferences mSharedPref;
    private AbsViewPagerDelegate absViewPagerViewDelegate;

    private TextView mTabFriends;
    private TextView mTabWorld;

    /**
     * Position in the home pager. It starts at -1 until the first page selection, a refresh or a
     * single-post load sets it.
     */
    private int currentIndex = -1;
    private int currentIndexWorld;
    /**
     * Paging cursors taken from the last page's meta; null means the response carried no next id.
     */
    private String nextIndex;
    private String nextIndexWorld;
    /**
     * Cursor of the older-posts request in flight, or null. Matching it against the cursor keeps
     * repeated last-page selections from sending the same request twice.
     */
    private String mRequestedIndex;
    private String mRequestedIndexWorld;
    
    private boolean isFeedWorldSelected;
    private View mProgressBar;

    private View mTabsLayout;
    /**
     * Decided once in onCreate from the current user's register and post dates; it controls
     * whether the home adapter and its refreshes include the camera page.
     */
    private boolean mIsCameraInFeedNeeded;
    private HomeFeedPagerAdapter adapterWorld;

    private View.OnClickListener mOnTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the tab that is already selected scrolls its pager back to the first post
            // instead of switching feeds.
            if (v.getId() == R.id.tv_tab_two && isFeedWorldSelected) {
                mWorldFeedPager.setCurrentItem(0);
            } else if (v.getId() == R.id.tv_tab_one && !isFeedWorldSelected) {
                pager.setCurrentItem(0);
            } else {
                isFeedWorldSelected = !isFeedWorldSelected;

                if (isFeedWorldSelected) {
                    mTabFriends.setBackgroundResource(R.drawable.bg_states_ab_tab_default);
                    mTabWorld.setBackgroundResource(R.drawable.bg_states_ab_tab_selected);
                    // get feed
                    if (adapterWorld == null || adapterWorld.getCount() == 0) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        mFrontbackService.feedWorld(CurrentUser.getToken(FeedActivity.this), mRetrofitFeedWorldListener);
                    }
                } else {
                    mTabWorld.setBackgroundResource(R.drawable.bg_states_ab_tab_default);
                    mTabFriends.setBackgroundResource(R.drawable.bg_states_ab_tab_selected);
                    getActionBar().setTitle("Home");
                    if (adapter == null || adapter.getCount() == 0) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        mFrontbackService.feed(CurrentUser.getToken(FeedActivity.this), mRetrofitFeedListener);
                    }
                }
                // Only one pager is visible at a time, so the selected tab decides which feed the
                // user sees and scrolls.
                pager.setVisibility(isFeedWorldSelected ? View.GONE : View.VISIBLE);
                mWorldFeedPager.setVisibility(isFeedWorldSelected ? View.VISIBLE : View.GONE);

                MyApplication.getApplicationInstance().getMixpanelAPIInstance().track(String.format("Segmented Feed select %s", isFeedWorldSelected ? "world" : "home"), null);

                // The pull-to-refresh delegate keeps its own currentIndex, so it is updated to the
                // position of the pager that is now visible.
                absViewPagerViewDelegate.currentIndex = getCurrentIndex();

                // Rebuilds the menu, which calls onPrepareOptionsMenu and showOrHideActionBarItems
                // again.
                invalidateOptionsMenu();
            }
        }
    };

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int pos) {
            // Loads more when the last page is selected. With nextIndex "500" and mRequestedIndex
            // null, older posts are requested and mRequestedIndex becomes "500", so selecting the
            // last page again before the reply does nothing. A null nextIndex always passes this
            // test.
            if (pos == adapter.getCount() - 1 && (nextIndex == null || !nextIndex.equals(mRequestedIndex))) {
                mRequestedIndex = nextIndex;
                if (nextIndex != null && !"".equals(nextIndex.trim())) {
                    mFrontbackService.feedOlderPosts(CurrentUser.getToken(FeedActivity.this), nextIndex, mRetrofitFeedListener);
                } else {
                    // With no usable cursor, the first page is requested again through feed(). Its
                    // success callback adds those posts to the adapter.
                    mFrontbackService.feed(CurrentUser.getToken(FeedActivity.this), mRetrofitFeedListener);
                }
            }

            currentIndex = pos;
            absViewPagerViewDelegate.currentIndex = currentIndex;

            MixpanelEvents.trackPostView(CONTEXT_POST_VIEW_FRIENDS);

            if (!isUIVisible()) {
                showUI();
            }

            // The camera page hides the action bar, and the camera is set up again if its preview
            // was destroyed while the page was off screen.
            if (pos == adapter.getCameraPosition()) {
                getActionBar().hide();
                if (adapter.getCameraView() != null && adapter.getCameraView().isCameraPreviewDestroyed()) {
                    adapter.getCameraView().init();
                }

                MyApplication.getApplicationInstance().getMixpanelAPIInstance().track("In-Feed Camera display", null);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private ViewPager.OnPageChangeListener mOnWorldPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int pos) {
            // The world feed pages only while a non-empty cursor exists that has not already been
            // requested. A null cursor ends paging, because there is no fallback to feedWorld().
            if (pos == adapterWorld.getCount() - 1) {
                if (nextIndexWorld != null && !"".equals(nextIndexWorld.trim()) && !nextIndexWorld.equals(mRequestedIndexWorld)) {
                    mRequestedIndexWorld = nextIndexWorld;
                    mFrontbackService.feedWorldOlderPosts(CurrentUser.getToken(FeedActivity.this), nextIndexWorld, mRetrofitFeedWorldListener);
                }
            }
            currentIndexWorld = pos;
            absViewPagerViewDelegate.currentIndex = currentIndexWorld;

            MixpanelEvents.trackPostView(CONTEXT_POST_VIEW_WORLD);

            if (!isUIVisible()) {
                showUI();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Success appends posts to the current home adapter. The refresh callbacks build a new adapter
     * instead.
     */
    private Callback<FeedResults> mRetrofitFeedListener = new Callback<FeedResults>() {
        @Override
        public void success(FeedResults feedResults, Response response) {
            // Clearing the in-flight cursor on both success and failure lets the next last-page
            // selection send a request again.
            mRequestedIndex = null;
            mProgressBar.setVisibility(View.GONE);
            // An empty or null result leaves the adapter, the cursor and the popup counter
            // unchanged.
            if (feedResults != null && feedResults.posts != null && feedResults.posts.size() > 0) {
                adapter.addItems(feedResults.posts);
                getNextIdIfPresent(feedResults.meta);
                // Suggest finding friends when no Facebook account is linked
                User user = CurrentUser.getInstance(FeedActivity.this);
                if (user != null) {
                    Authentication facebookAuth = user.getFacebookAuth();
                    // The find-friends prompt is considered only when getFacebookAuth returns
                    // null. Each page loaded in that state advances the prompt counter.
                    if (facebookAuth == null) {
                        showFindFriendsPopUpIfNeeded();
                    }
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {
            mRequestedIndex = null;
            handleError(error);
        }
    };

    private Callback<FeedResults> mRetrofitFeedWorldListener = new Callback<FeedResults>() {
        @Override
        public void success(FeedResults feedResults, Response response) {
            mRequestedIndexWorld = null;
            mProgressBar.setVisibility(View.GONE);

            if (feedResults != null && feedResults.posts != null && feedResults.posts.size() > 0) {
                adapterWorld.addItems(feedResults.posts);
                getNextWorldIdfPresent(feedResults.meta);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            mRequestedIndexWorld = null;
            handleError(error);
        }
    };

    private Callback<FeedResults> mRetrofitRefreshFeedListener = new Callback<FeedResults>() {
        @Override
        public void success(FeedResults feedResults, Response response) {
            // Pull-to-refresh of the home feed keeps the camera page if it was needed at startup.
            handlePostRefresh(feedResults, mIsCameraInFeedNeeded);
        }

        @Override
        public void failure(RetrofitError error) {
            handleError(error);
        }
    };

    private Callback<FeedResults> mRetrofitRefreshFeedWorldListener = new Callback<FeedResults>() {
        @Override
        public void success(FeedResults feedResults, Response response) {
            handlePostRefresh(feedResults, false, true);
        }

        @Override
        public void failure(RetrofitError error) {
            handleError(error);
        }
    };

    private Callback<FeedResults> mRetrofitRefreshFeedAfterPostingListener = new Callback<FeedResults>() {
        @Override
        public void success(FeedResults feedResults, Response response) {
            // After posting, the rebuilt home feed has no camera page. Only then are any share
            // extras on the intent handled.
            handlePostRefresh(feedResults, false);
            checkIfPostToInstagramIsNeeded();
        }

        @Override
        public void failure(RetrofitError error) {
            handleError(error);
        }
    };

    /**
     * A single post opened from a notification replaces the home adapter with a one-post adapter
     * that has no camera page. nextIndex is left as it was.
     */
    private Callback<PostResult> mRetrofitSinglePostListener = new Callback<PostResult>() {
        @Override
        public void success(PostResult postResult, Response response) {
            mProgressBar.setVisibility(View.GONE);
            mPullToRefreshLayout.setRefreshComplete();
            if (postResult != null && postResult.post != null) {
                ArrayList<Post> posts = new ArrayList<Post>();
                posts.add(postResult.post);
                currentIndex = 0;
                adapter = new HomeFeedPagerAdapter(FeedActivity.this, false);
                pager.setAdapter(adapter);
                adapter.addItems(posts);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            handleError(error);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Any exception from unregistering is swallowed, so destruction still completes.
        try {
            MyApplication.getBusInstance().unregister(this);
        } catch (Exception e) {
            // ignore unregister exception
        }
    }

    @Subscribe
    public void onPostCreated(final PostCreated event) {
        mConnectionInfoTxt.setVisibility(View.GONE);
        // A new post reloads the home feed and replaces its adapter, which puts the new post
        // first.
        mFrontbackService.feed(CurrentUser.getToken(this), mRetrofitRefreshFeedAfterPostingListener);
    }

    @Subscribe
    public void onPostEvent(final PostEvent event) {
        // Like and reaction counts are updated only in the home adapter; the world adapter is not
        // told.
        if (adapter != null) adapter.updatePostLikesCount(event.getPost());
    }

    @Subscribe
    public void onReactionEvent(final ReactionEvent event) {
        if (adapter != null) adapter.updateReactionsCount(event.getPost());
    }

    @Subscribe
    public void onLogoutEvent(final LogoutEvent event) {
        finish();
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes later getIntent calls, such as in
        // checkIfPostToInstagramIsNeeded, read its extras instead of the launch intent's.
        setIntent(intent);

        String extraPostIdKey = getString(R.string.extra_post_id);
        boolean comingFromPushNotification = intent.hasExtra(extraPostIdKey);
        if (comingFromPushNotification) {
            mConnectionInfoTxt.setVisibility(View.GONE);
            String postId = intent.getStringExtra(extraPostIdKey);
            mFrontbackService.singlePost(postId, CurrentUser.getToken(this), mRetrofitSinglePostListener);
        }
    }

    public void showOrHideActionBarItems(Menu menu) {
        // hide ab items if navigation drawer is opened
        int[] actionItems = {R.id.camera_action};

        boolean drawerOpen = isNavigationDrawerOpen();
        for (int itemId : actionItems) {
            // Every id in actionItems must exist in R.menu.home, since the result of findItem is
            // used without a null check.
            MenuItem mi = menu.findItem(itemId);
            // if navigation drawer is opened, hide the action items
            mi.setVisible(!drawerOpen);
        }

        // The custom tab view is also hidden while the drawer is open.
        mTabsLayout.setVisibility(drawerOpen ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        showOrHideActionBarItems(menu);
        return true;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private int getCurrentIndex() {
        // Position of whichever feed is visible, used to sync the pull-to-refresh delegate.
        return isFeedWorldSelected ? currentIndexWorld : currentIndex;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	if (item.getItemId() == R.id.camera_action) {
    		// The in-feed camera preview is stopped before the full camera activity starts.
    		if (adapter != null && adapter.getCameraView() != null) {
                adapter.getCameraView().stopPreview();
            }
    	    // start camera activity
    	    Intent cameraIntent = new Intent(getApplicationContext(), CameraActivity.class);
    	    startActivity(cameraIntent);
    	}
    	return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int result, Intent data) {
        // 1213 is the request code used when opening the friends screen from the find-friends
        // popup. Coming back with RESULT_OK refreshes the home feed so that posts from newly added
        // friends appear.
        if (requestCode == 1213) {
            if (result == RESULT_OK) {
                mFrontbackService.feed(CurrentUser.getToken(this), mRetrofitRefreshFeedListener);
            }
        } else if (requestCode == 1214) {
            showUI();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // On the camera page, after at least one photo is taken, back clears the camera instead of
        // leaving the activity. A second back press then leaves.
        if (mIsCameraInFeedNeeded && adapter != null && currentIndex == adapter.getCameraPosition()) {
            CameraView cameraView = adapter.getCameraView();
            if (cameraView != null && cameraView.isAtLeastOnePhotoTaken()) {
                cameraView.resetCamera();
                return;
            }
        }
        super.onBackPressed();
    }

    @SuppressWarnings("unchecked")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

        ActionBar actionBar = getActionBar();
        LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT);
        mTabsLayout = inflator.inflate(R.layout.part_ab_tabs, null);
        actionBar.setCustomView(mTabsLayout, layoutParams);
        // Shows the custom tab view together with the home icon and the up affordance.
        int abDisplayOptions = ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME;
        actionBar.setDisplayOptions(abDisplayOptions);
        actionBar.setTitle(getString(R.string.app_name));
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
                    
        mSharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Every feed request in this activity goes through this service, with responses parsed by
        // the app's Gson setup.
        mFrontbackService = new RestAdapter.Builder()
                .setEndpoint(RequestUtils.getFrontbackAPIServer())
                .setConverter(new GsonConverter(GsonUtil.newGson()))
                .build()
                .create(RequestUtils.FrontbackService.class);

        // The delegate is created before the pull-to-refresh setup uses it, and the page listeners
        // write the visible position into it.
        absViewPagerViewDelegate = new AbsViewPagerDelegate();
        pager = (DirectionalViewPager) findViewById(R.id.ptr_pager);
        mWorldFeedPager = (DirectionalViewPager) findViewById(R.id.ptr_pager_world);
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);
        mConnectionInfoTxt = (TextView) findViewById(R.id.tv_info);
        mTabFriends = (TextView) findViewById(R.id.tv_tab_one);
        mTabWorld = (TextView) findViewById(R.id.tv_tab_two);

        mTabFriends.setOnClickListener(mOnTabClickListener);
        mTabWorld.setOnClickListener(mOnTabClickListener);

        // Now setup the PullToRefreshLayout
        ActionBarPullToRefresh.from(this)
                // Mark All Children as pullable allows you to use a DirectionalViewPager and it will still work
                .options(Options.create().scrollDistance(.35f).build())
                .allChildrenArePullable()
                        // Set the OnRefreshListener
                .listener(this)
                        // Add the delegate we've written
                .useViewDelegate(DirectionalViewPager.class, absViewPagerViewDelegate)
                        // Finally commit the setup to our PullToRefreshLayout
                .setup(mPullToRefreshLayout);

        if (CurrentUser.getInstance(this) != null) {
            // Example: a user who registered today and has not posted today gets the camera page.
            // A user who registered earlier gets it only if they have not posted this week. With
            // no current user the flag stays false.
            mIsCameraInFeedNeeded = (CurrentUser.hasRegisteredToday() && !CurrentUser.hasPostedToday()) || (!CurrentUser.hasRegisteredToday() && !CurrentUser.hasPostedThisWeek());
        }

        // The home adapter is created with the camera flag; the world adapter never has a camera
        // page.
        adapter = new HomeFeedPagerAdapter(this, mIsCameraInFeedNeeded);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(mOnPageChangeListener);
        pager.setOrientation(DirectionalViewPager.VERTICAL);

        // Initialize adapter for the second page
        adapterWorld = new HomeFeedPagerAdapter(this, false);
        mWorldFeedPager.setAdapter(adapterWorld);
        mWorldFeedPager.setOnPageChangeListener(mOnWorldPageChangeListener);
        mWorldFeedPager.setOrientation(DirectionalViewPager.VERTICAL);

        MixpanelEvents.trackPostView(CONTEXT_POST_VIEW_FRIENDS);
        
        // Handles a share request passed in on the launch intent.
        checkIfPostToInstagramIsNeeded();

        // The progress bar stays visible until the first feed or single-post callback hides it.
        mProgressBar = findViewById(R.id.pb);
        mProgressBar.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        String extraPostIdKey = getString(R.string.extra_post_id);
        boolean comingFromPushNotification = intent.hasExtra(extraPostIdKey);
        if (comingFromPushNotification) {
            String postId = intent.getStringExtra(extraPostIdKey);
            // A notification launch shows just that post instead of the first home page.
            mFrontbackService.singlePost(postId, CurrentUser.getToken(this), mRetrofitSinglePostListener);
        } else {
            mFrontbackService.feed(CurrentUser.getToken(this), mRetrofitFeedListener);
        }

        // The activity registers once here and unregisters only in onDestroy. Bus events
        // therefore also arrive while it is paused.
        MyApplication.getBusInstance().register(this);
    }

    private void checkIfPostToInstagramIsNeeded(){
        Intent intent = getIntent();
        // The share data is read from this extras bundle. The key is also removed from the intent
        // itself, so a later call, such as after a post refresh, does not share again.
        Bundle extras = intent.getExtras();
        if (extras!=null){
            boolean instagramShare = extras.getBoolean("instagramShare", false);
            if (instagramShare){
                intent.removeExtra("instagramShare");
                String instagramShareUrl = extras.getString("instagramShareUrl","");
                String instagramShareText = extras.getString("instagramShareText");
                // An empty or missing URL skips sharing, but the flag has still been cleared.
                if (!instagramShareUrl.equals("")){
                    shareOnInstagram(instagramShareUrl, instagramShareText);
                }
            }
        }
    }


    private void showFindFriendsPopUpIfNeeded() {
        // Counter trace from an unset key: -1 stores 0, 0 stores 1, then 1, 2 and 3 each show the
        // popup and store 2, 3 and 4. From 4 on, nothing is shown or written. So the popup appears
        // on the third, fourth and fifth qualifying loads.
        int findFriendsCheckCount = mSharedPref.getInt(getString(R.string.extras_find_more_friends_count), -1);
        if (findFriendsCheckCount > 0 && findFriendsCheckCount <= NUMBER_OF_TIMES_WE_SHOW_FIND_FRIENDS_POPUP) {
            showFindFriendsPopUp(findFriendsCheckCount);
        }
        if (findFriendsCheckCount <= NUMBER_OF_TIMES_WE_SHOW_FIND_FRIENDS_POPUP) {
            mSharedPref.edit().putInt(getString(R.string.extras_find_more_friends_count), ++findFriendsCheckCount).commit();
        }
    }

    private void showFindFriendsPopUp(final int showingItForTheXTime) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Add the buttons
        builder.setTitle(getString(R.string.feed_find_more_friends_title));
        builder.setMessage(getString(R.string.feed_find_more_friends_body));
        // Not cancelable, so the user has to pick one of the two buttons, and each button records
        // its choice.
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.feed_find_more_friends_go_now), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                trackFindFriendsPopupToMixpanel(true, showingItForTheXTime);
                Intent friendsIntent = new Intent(FeedActivity.this, AddFriendsActivity.class);
                friendsIntent.putExtra(getString(R.string.extra_is_coming_from_find_friends_popup), true);
                // Request code 1213 brings the user back into onActivityResult, which refreshes
                // the home feed on RESULT_OK.
                startActivityForResult(friendsIntent, 1213);
                overridePendingTransition(R.anim.activity_open_translate_y, R.anim.activity_close_scale);
            }
        });
        builder.setNegativeButton(getString(R.string.feed_find_more_friends_not_now), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                trackFindFriendsPopupToMixpanel(false, showingItForTheXTime);
            }
        });

        // The dialog is shown only while isActivityValid accepts this activity, since it comes
        // from an asynchronous callback.
        if (isActivityValid(this)) {
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    private void trackFindFriendsPopupToMixpanel(boolean result, int incidence) {
        // If a put fails, the event is still sent with the properties set before the failure.
        JSONObject mpProperties = new JSONObject();
        try {
            mpProperties.put("result", result);
            mpProperties.put("incidence", incidence);
        } catch (JSONException e) {
            // ignore
        }
        // result tells whether the user went to find friends, and incidence tells which showing of
        // the popup this was (1 to 3).
        MyApplication.getApplicationInstance().getMixpanelAPIInstance().track("Alert prompt (Find More Friends - Facebook)", mpProperties);
    }

    /**
     * A refresh replaces the requested feed's adapter instead of adding to it. It resets the
     * position to 0 and takes the new paging cursor. Null or empty results leave the old posts,
     * position and cursor as they were.
     */
    private void handlePostRefresh(FeedResults feedResults, boolean cameraInFeed) {
        // Used by the home refresh paths; the world refresh calls the three-argument form
        // directly.
        handlePostRefresh(feedResults, cameraInFeed, false);
    }

    private void handlePostRefresh(FeedResults feedResults, boolean cameraInFeed, boolean worldFeed) {
        // Both the progress bar and the refresh spinner are cleared even when the result is empty.
        mProgressBar.setVisibility(View.GONE);
        mPullToRefreshLayout.setRefreshComplete();
        if (feedResults != null && feedResults.posts != null && feedResults.posts.size() > 0) {
            // The pager that gets the results is the one whose feed was requested.
            if (worldFeed) {
                currentIndexWorld = 0;
                // A new adapter is built instead of clearing the old one, so the old posts and any
                // camera page state are dropped together.
                adapterWorld = new HomeFeedPagerAdapter(this, false);
                mWorldFeedPager.setAdapter(adapterWorld);
                adapterWorld.addItems(feedResults.posts);
                getNextWorldIdfPresent(feedResults.meta);
                mWorldFeedPager.setCurrentItem(currentIndexWorld);
            } else {
                currentIndex = 0;
                // The camera page is included only if cameraInFeed is true. The after-posting path
                // passes false, so it goes away after a post.
                adapter = new HomeFeedPagerAdapter(this, cameraInFeed);
                pager.setAdapter(adapter);
                adapter.addItems(feedResults.posts);
                getNextIdIfPresent(feedResults.meta);
                pager.setCurrentItem(currentIndex);
            }
        }
    }

    /**
     * The empty-feed test looks only at the home adapter, whichever feed's request failed.
     */
    private void handleError(RetrofitError error) {
        mProgressBar.setVisibility(View.GONE);
        mPullToRefreshLayout.setRefreshComplete();
        if (error.isNetworkError()) {
            // With no home posts the message goes in the info text view, which pull-to-refresh
            // hides again. With posts already shown, a toast is used so the feed stays visible.
            if (adapter == null || adapter.getCount() == 0) {
                mConnectionInfoTxt.setVisibility(View.VISIBLE);
                mConnectionInfoTxt.setText("Check your Internet Connection \nand swipe down to refresh. \n\n Btw, did you know that you can even \n post without Internet connection? \n\n Try!");
            } else {
                Toast.makeText(FeedActivity.this, "Check your Internet Connection \nand swipe down to refresh. \n\n Btw, did you know that you can even \n post without Internet connection? \n\n Try!",
                        Toast.LENGTH_LONG).show();
            }
        } else {

            // For errors other than network errors, only the text is set, and the view's
            // visibility is left as it was.
            mConnectionInfoTxt.setText("Apologies, there was an error while retrieving the feed.");
        }
    }

    private void getNextIdIfPresent(Meta metaData) {
        nextIndex = getNextId(metaData);

    }

    private void getNextWorldIdfPresent(Meta metaData) {
        nextIndexWorld = getNextId(metaData);
    }

    private String getNextId(Meta metaData) {
        // The cursor comes from meta.next_before_id. A null Meta or an unset (0) id gives null,
        // which ends world paging and sends home paging back to feed().
        return metaData != null && metaData.next_before_id > 0 ? String.valueOf(metaData.next_before_id) : null;
    }


    /**
     * LOW_PROFILE dims the system bars together with hiding the action bar; showUI undoes both.
     */
    public void hideUI() {
        getActionBar().hide();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    public void showUI() {
        // The action bar's showing state is what counts as "UI visible", so this does nothing if
        // the bar is already showing.
        if (!isUIVisible()) {
            getActionBar().show();
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    public boolean isUIVisible() {
        return getActionBar().isShowing();
    }

    private void shareOnInstagram(String fileUrl, String caption){
        Log.i(LOG_TAG, "shareOnInstagram( "+fileUrl+" )");
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // The share path is used as a local file URI, and setPackage limits the send to that one
        // app.
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + fileUrl));
        shareIntent.setPackage("com.instagram.android");
        startActivity(shareIntent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Empty body, intentionally does not call through to super.
    }

    @Override
    protected NavDrawerActivityConfiguration getNavDrawerConfiguration() {
        NavDrawerActivityConfiguration navDrawerConfiguration = getBaseNavDrawerConfiguration();
        navDrawerConfiguration.setContentLayout(R.layout.activity_feed);
        return navDrawerConfiguration;
    }

    @Override
    protected void onNavItemSelected(int id) {
        // 101 is passed with the selected drawer item id to the base activity's launcher.
        startSideMenuActivity(id, 101);
    }

    @Override
    public void onRefreshStarted(View view) {
        mConnectionInfoTxt.setVisibility(View.GONE);
        // The refresh reloads only the visible feed, and its callback replaces that feed's adapter
        // and resets its position to 0.
        if (isFeedWorldSelected) {
            mFrontbackService.feedWorld(CurrentUser.getToken(this), mRetrofitRefreshFeedWorldListener);
        } else {
            mFrontbackService.feed(CurrentUser.getToken(this), mRetrofitRefreshFeedListener);
        }
    }
}
