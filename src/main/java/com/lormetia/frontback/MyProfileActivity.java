/*
 * Shows the current user's own posts as a pager with a profile header, fetched through a Retrofit
 * service and paged backwards as the user reaches the last page. The first load and each
 * older-page request share one callback. That callback copies profile fields from the response
 * meta into the cached current user and hands the posts to the adapter. Pull-to-refresh and a
 * successful result for request 1212 use a second callback that rebuilds the adapter from scratch.
 * The page listener, menu preparation and both callbacks share nextIndex, mRequestedBeforeId and
 * currentItemIndex, and the activity also listens on the app's event bus for reactions and logout.
 */
package com.lormetia.frontback;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.DirectionalViewPager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.API.RequestUtils;
import com.lormetia.frontback.adapters.PostsPagerAdapter;
import com.lormetia.frontback.adapters.ProfilePagerAdapter;
import com.lormetia.frontback.bus.LogoutEvent;
import com.lormetia.frontback.bus.ReactionEvent;
import com.lormetia.frontback.model.FeedResults;
import com.lormetia.frontback.model.Post;
import com.lormetia.frontback.model.User;
import com.lormetia.frontback.navigation.AbstractNavDrawerActivity;
import com.lormetia.frontback.navigation.NavDrawerActivityConfiguration;
import com.lormetia.frontback.tools.GsonUtil;
import com.lormetia.frontback.tools.MixpanelEvents;
import com.lormetia.frontback.widgets.AbsViewPagerDelegate;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.Options;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class MyProfileActivity extends AbstractNavDrawerActivity implements OnRefreshListener {
    public static final String LOG_TAG = "MyProfileActivity";
    /**
     * Page position from which the jump-to-top action appears; at 1 it shows on every page after
     * the first.
     */
    private final int NUMBER_OF_POSTS_BEFORE_SHOWING_UP_NAVIGATION = 1;
    private DirectionalViewPager pager;
    private PostsPagerAdapter adapter;
    /**
     * Cursor for the next older page, taken from the latest response's meta; mRequestedBeforeId
     * remembers the cursor already asked for so the same page is not requested twice.
     */
    private String nextIndex;
    private String mRequestedBeforeId;
    /**
     * Shared with the pull-to-refresh setup; its currentIndex is kept in step with the pager
     * position by the page listener and the refresh handler.
     */
    private AbsViewPagerDelegate absViewPagerViewDelegate;
    private PullToRefreshLayout mPullToRefreshLayout;
    private View mLoadingProgress;
    private RequestUtils.FrontbackService mFrontbackService;
    private int currentItemIndex = 0;
    /**
     * Each page change may fetch older posts, updates the tracked position, rebuilds the menu and
     * brings the action bar back.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(final int pos) {
            // Only the last page triggers loading. Example: with 10 pages and nextIndex "123",
            // selecting page 9 records "123" and requests it. Selecting page 9 again while
            // nextIndex is still "123" does nothing, until a response changes nextIndex or a
            // failure clears mRequestedBeforeId. While nextIndex is null the check always passes.
            if (pos == adapter.getCount() - 1 && (nextIndex == null || !nextIndex.equals(mRequestedBeforeId))) {
                mRequestedBeforeId = nextIndex;
                // load next pictures
                mFrontbackService.userfeedOlderPosts(String.valueOf(CurrentUser.getInstance(MyProfileActivity.this).getId()), CurrentUser.getToken(MyProfileActivity.this),
                        nextIndex, mRetrofitFeedListener);
            }

            currentItemIndex = pos;
            absViewPagerViewDelegate.currentIndex = pos;

            MixpanelEvents.trackPostView(null);

            // With the threshold at 1, this holds for every position of zero or more, so the menu
            // is rebuilt on each page change and onPrepareOptionsMenu re-evaluates item visibility
            // and icons.
            if (currentItemIndex >= NUMBER_OF_POSTS_BEFORE_SHOWING_UP_NAVIGATION || currentItemIndex == 0) {
                invalidateOptionsMenu();
            }

            // Selecting a page restores an action bar hidden by hideUI.
            if (!isUIVisible()) {
                showUI();
            }
        }

        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is ignored so destruction carries on.
        try {
            MyApplication.getBusInstance().unregister(this);
        } catch (Exception e) {
        }
    }

    @Subscribe
    public void onReactionEvent(final ReactionEvent event) {
        // An event delivered before the adapter is created is dropped.
        if (adapter != null) {
            adapter.updateReactionsCount(event.getPost());
        }
    }

    @Subscribe
    public void onLogoutEvent(final LogoutEvent event) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int result, Intent data) {
        super.onActivityResult(requestCode, result, data);
        // Request 1212 reloads the whole profile only when the launched screen reports success;
        // request 1214 restores the action bar and redraws the pages whatever the result code.
        if (requestCode == 1212) {
            if (result == RESULT_OK) {
                refreshProfile();
            }
        } else if (requestCode == 1214) {
            showUI();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my_profile, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Hides those ActionBar items which shouldn't be shown when the drawer is open.
     */
    public void showOrHideActionBarItems(final Menu menu) {
        // Only these two items are adjusted: jump-to-top needs both a position past the threshold
        // and a closed drawer, the camera only a closed drawer.
        final int[] actionItems = {
            R.id.navigate_to_top_action,
            R.id.camera_action
        };
        final boolean drawerOpen = isNavigationDrawerOpen();
        // A fixed title is shown while the drawer is open and an empty one otherwise, replacing
        // the username set in onCreate.
        if (drawerOpen) {
            getActionBar().setTitle("Frontback");
        } else {
            getActionBar().setTitle("");
        }
        for (final int iItem : actionItems) {
            final MenuItem mi = menu.findItem(iItem);
            if (iItem == R.id.navigate_to_top_action) {
                if (currentItemIndex >= NUMBER_OF_POSTS_BEFORE_SHOWING_UP_NAVIGATION && !drawerOpen) {
                    mi.setVisible(true);
                } else {
                    mi.setVisible(false);
                }
            } else {
                mi.setVisible(!drawerOpen);
            }
        }

        final MenuItem itemCamera = menu.findItem(R.id.camera_action);
        final int navDrawerIc;
        // The first page uses the black drawer and camera icons and every later page the plain
        // ones; position 0 gives ic_navigation_drawer_black, position 3 gives
        // ic_navigation_drawer.
        if (currentItemIndex > 0) {
            navDrawerIc = R.drawable.ic_navigation_drawer;
            itemCamera.setIcon(R.drawable.ic_action_device_access_camera);
        } else {
            navDrawerIc = R.drawable.ic_navigation_drawer_black;
            itemCamera.setIcon(R.drawable.ic_action_device_access_camera_black);
        }
        // setHomeAsUpIndicator exists from API level 18; older versions rebuild the drawer toggle
        // with the chosen icon instead.
        if (Build.VERSION.SDK_INT >= 18) {
            getActionBar().setHomeAsUpIndicator(navDrawerIc);
        } else {
            initDrawerToggle(navDrawerIc);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        showOrHideActionBarItems(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both branches fall through to the base class, so its result is what gets returned; the
        // jump-to-top item is hidden at once rather than waiting for the menu rebuild.
        if (item.getItemId() == R.id.navigate_to_top_action) {
            pager.setCurrentItem(0);
            item.setVisible(false);
        } else if (item.getItemId() == R.id.camera_action) {
            final Intent i = new Intent(getApplicationContext(), CameraActivity.class);
            startActivity(i);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is registered once here and only unregistered on destroy, so events keep
        // arriving while it is paused.
        MyApplication.getBusInstance().register(this);

        final ActionBar ab = getActionBar();
        ab.setTitle(CurrentUser.getInstance(this).getUsername());
        ab.setDisplayShowHomeEnabled(true);

        // The Gson converter from GsonUtil decides how response JSON maps onto FeedResults.
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(RequestUtils.getFrontbackAPIServer())
                .setConverter(new GsonConverter(GsonUtil.newGson()))
                .build();
        mFrontbackService = restAdapter.create(RequestUtils.FrontbackService.class);


        absViewPagerViewDelegate = new AbsViewPagerDelegate();
        pager = (DirectionalViewPager) findViewById(R.id.ptr_pager);
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);
        mLoadingProgress = findViewById(R.id.pb);

        ActionBarPullToRefresh.from(this)
                .options(Options.create()
                        // Here we make the refresh scroll distance to 35% of the screen height
                        .scrollDistance(.35f)
                        .build())
                .allChildrenArePullable()
                .listener(this)
                        // We use a custom ViewDelegate so that we can handle refreshing for our
                        // custom Pager widgets, ignoring the child views
                .useViewDelegate(DirectionalViewPager.class, absViewPagerViewDelegate)
                        // Finally commit the setup to our PullToRefreshLayout
                .setup(mPullToRefreshLayout);

        // The adapter and listener must be in place before the first request, since its callback
        // and the page listener both read adapter.
        adapter = new ProfilePagerAdapter(this);
        pager.setAdapter(adapter);

        pager.setOnPageChangeListener(mOnPageChangeListener);

        // The spinner shown here is hidden on both the success and failure paths of the feed
        // callback.
        mLoadingProgress.setVisibility(View.VISIBLE);
        mFrontbackService.userfeed(String.valueOf(CurrentUser.getInstance(this).getId()),
                CurrentUser.getToken(this), mRetrofitFeedListener);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Intentionally saves no state.
    }

    /**
     * Low-profile mode dims the system bars rather than hiding them; showUI reverses both steps,
     * and isUIVisible judges visibility by the action bar alone.
     */
    public void hideUI() {
        this.getActionBar().hide();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    public void showUI() {
        this.getActionBar().show();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    public boolean isUIVisible() {
        return this.getActionBar().isShowing();
    }

    @Override
    protected NavDrawerActivityConfiguration getNavDrawerConfiguration() {
        final NavDrawerActivityConfiguration navDrawerConfiguration = getBaseNavDrawerConfiguration();
        navDrawerConfiguration.setContentLayout(R.layout.activity_posts);
        return navDrawerConfiguration;
    }

    @Override
    protected void onNavItemSelected(final int id) {
        startSideMenuActivity(id, 104);
    }

    @Override
    public void onRefreshStarted(View view) {
        refreshProfile();
    }

    /**
     * Uses the refresh callback, so the result replaces the pages rather than being passed to the
     * existing adapter.
     */
    private void refreshProfile() {
        mFrontbackService.userfeed(String.valueOf(CurrentUser.getInstance(this).getId()),
                CurrentUser.getToken(this), mRetrofitRefreshFeedListener);
    }

    /**
     * Serves both the first load and every older-page request from onPageSelected.
     */
    private retrofit.Callback<FeedResults> mRetrofitFeedListener = new retrofit.Callback<FeedResults>() {

        @Override
        public void success(FeedResults feedResults, Response response) {
            mLoadingProgress.setVisibility(View.GONE);

            mPullToRefreshLayout.setRefreshComplete();
            User mUser = CurrentUser.getInstance(MyProfileActivity.this);
            List<Post> posts = new ArrayList<Post>();
            // A null body leaves the user and adapter untouched; only the progress and refresh
            // indicators are cleared.
            if (feedResults != null) {
                if (feedResults.meta != null) {
                    nextIndex = String.valueOf(feedResults.meta.next_before_id);
                    mUser.setName(feedResults.meta.name);
                    mUser.setBio(feedResults.meta.bio);
                    mUser.setIsFollowing(feedResults.meta.is_following);
                    mUser.setAvatar_url(feedResults.meta.avatar_url);
                    mUser.setLocation(feedResults.meta.location);
                }

                if (feedResults.posts != null && feedResults.posts.size() > 0) {
                    posts.addAll(feedResults.posts);
                }
                // The posts count is set to the size of this response's list alone; a response
                // holding 20 posts gives 20.
                mUser.setPosts_count(posts.size());
                adapter.setUser(mUser);
                adapter.addItems(posts);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // Clearing the requested cursor lets reaching the last page again retry the same
            // request.
            mRequestedBeforeId = null;
            mLoadingProgress.setVisibility(View.GONE);
            mPullToRefreshLayout.setRefreshComplete();
            if (error.isNetworkError()) {
                Toast.makeText(MyProfileActivity.this, "Check your Internet Connection and retry.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(MyProfileActivity.this, "Apologies, there was an error while retrieving the feed.",
                        Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Unlike the shared feed callback, this swaps in a new adapter, resets the page position and
     * the requested cursor, and rebuilds the menu, so paging starts over from the first page.
     */
    private void handlePostRefresh(FeedResults feedResults) {
        mLoadingProgress.setVisibility(View.GONE);

        mPullToRefreshLayout.setRefreshComplete();
        User mUser = CurrentUser.getInstance(MyProfileActivity.this);
        List<Post> posts = new ArrayList<Post>();
        if (feedResults != null) {
            if (feedResults.meta != null) {
                nextIndex = String.valueOf(feedResults.meta.next_before_id);
                mUser.setName(feedResults.meta.name);
                mUser.setBio(feedResults.meta.bio);
                mUser.setIsFollowing(feedResults.meta.is_following);
                mUser.setAvatar_url(feedResults.meta.avatar_url);
                mUser.setLocation(feedResults.meta.location);
            }

            if (feedResults.posts != null && feedResults.posts.size() > 0) {
                posts.addAll(feedResults.posts);
            }
            mUser.setPosts_count(posts.size());
            mRequestedBeforeId = null;
            // The fresh adapter starts empty, so the pages shown before the refresh are discarded.
            adapter = new ProfilePagerAdapter(MyProfileActivity.this);
            adapter.setUser(mUser);
            pager.setAdapter(adapter);
            adapter.addItems(posts);
            // Position and delegate index go back to 0 because the new adapter is shown from its
            // first page.
            currentItemIndex = 0;
            absViewPagerViewDelegate.currentIndex = 0;
            invalidateOptionsMenu();
        }
    }

    private retrofit.Callback<FeedResults> mRetrofitRefreshFeedListener = new retrofit.Callback<FeedResults>() {

        @Override
        public void success(FeedResults feedResults, Response response) {
            handlePostRefresh(feedResults);
        }

        @Override
        public void failure(RetrofitError error) {
            // Unlike the shared callback's failure path, this one leaves mRequestedBeforeId as it
            // is.
            mLoadingProgress.setVisibility(View.GONE);

            mPullToRefreshLayout.setRefreshComplete();
            if (error.isNetworkError()) {
                Toast.makeText(MyProfileActivity.this, "Couldn't refresh the feed, check your Internet Connection and retry.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(MyProfileActivity.this, "Apologies, there was an error while refreshing the feed.",
                        Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected int getDrawerIcon() {
        return R.drawable.ic_navigation_drawer_black;
    }
}
