/*
 * Shows a feed of posts in a grid and switches to a full-screen vertical pager when a post is
 * tapped, using a ViewSwitcher to flip between the two views. An action bar spinner picks the
 * recent or popular feed. Feed pages come from a Retrofit service and arrive through one of two
 * callbacks: one appends a page and one replaces the list. Both store the pagination cursor that
 * getNextPage later sends. The isShowingSinglePost flag and mCurrentItemSelected are shared by
 * both views and decide how the back button, menu refreshes and incoming pages behave; bus events
 * keep like counts in sync and close the screen on logout.
 */
package com.lormetia.frontback;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.DirectionalViewPager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.API.RequestUtils;
import com.lormetia.frontback.adapters.HomeFeedPagerAdapter;
import com.lormetia.frontback.adapters.PostsAdapter;
import com.lormetia.frontback.adapters.PostsPagerAdapter;
import com.lormetia.frontback.bus.LogoutEvent;
import com.lormetia.frontback.bus.PostEvent;
import com.lormetia.frontback.model.FeedResults;
import com.lormetia.frontback.model.Post;
import com.lormetia.frontback.navigation.AbstractNavDrawerActivity;
import com.lormetia.frontback.navigation.NavDrawerActivityConfiguration;
import com.lormetia.frontback.tools.DisplayUtil;
import com.lormetia.frontback.tools.GsonUtil;
import com.squareup.otto.Subscribe;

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

public class GridFeedActivity extends AbstractNavDrawerActivity implements OnRefreshListener {

    /**
     * Positions in the spinner's string array, compared against mSpinnerCurrentNavigationIndex to
     * choose which endpoint to call.
     */
    private final int SPINNER_INDEX_RECENT = 0;
    private final int SPINNER_INDEX_POPULAR = 1;

    /**
     * Cursor for the next older page, built from meta.next_before_id; null means no further page
     * is known.
     */
    private String mPaginationNextId;
    /**
     * Cursor of the page request in flight, so reaching the last pager page twice does not send
     * the same request twice; the append callback clears it on success and on failure, so the page
     * can be asked for again.
     */
    private String mRequestedNextId;
    /**
     * True while the pager is shown; it changes back handling, the home button, menu preparation
     * and where new pages are added.
     */
    private boolean isShowingSinglePost;
    /**
     * Position of the selected post, shared by both views: grid clicks and pager page changes
     * write it, and switching views reads it to restore the position.
     */
    private int mCurrentItemSelected;
    /**
     * -1 until the navigation listener first reports a selection, so the first callback only
     * records the index and does not fetch.
     */
    private int mSpinnerCurrentNavigationIndex = -1;
    /**
     * Set by grid scrolling and pager paging, and read when the menu is built or prepared to show
     * the go-to-top item.
     */
    private boolean mShowGoToTopNavigation;

    private String[] spinnerValues;

    private ViewSwitcher mViewSwitcher;
    private GridView mGridView;
    private DirectionalViewPager mPager;
    private PostsAdapter mPostsAdapter;
    private PostsPagerAdapter mFragmentPostsAdapter;
    private ExploreSpinnerAdapter mSpinnerAdapter;
    private PullToRefreshLayout mPullToRefreshLayout;

    private RequestUtils.FrontbackService mFrontbackService;
    private RestAdapter mRestAdapter;

    private View mProgressBar;

    private final ColorDrawable mColorDrawableABOverlayTheme = new ColorDrawable(Color.parseColor("#40000000"));
    private final ColorDrawable mColorDrawableABDarkTheme = new ColorDrawable(Color.parseColor("#282a2c"));

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so the bus stops delivering events to a destroyed
        // activity.
        MyApplication.getBusInstance().unregister(this);
    }

    @Subscribe
    public void onLogoutEvent(LogoutEvent event) {
        finish();
    }

    /**
     * Copies the like count and liked flag from the event's post onto the matching grid post, then
     * redraws the grid; getPost returns -1 when the post is not in the list, and then nothing
     * changes.
     */
    @Subscribe
    public void onPostEvent(PostEvent event) {
        if (mPostsAdapter != null && mPostsAdapter.getCount() > 0) {
            int postPosition = mPostsAdapter.getPost(event.getPost());
            if (postPosition != -1) {
                Post p = mPostsAdapter.getItem(postPosition);
                p.setLikesCount(event.getPost().getLikes_count());
                p.setHasLiked(event.getPost().getHas_liked());
                mPostsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Puts the action bar in overlay style with a back arrow and switches to the pager.
     */
    private void onPostSelected() {
        final ActionBar ab = getActionBar();
        ab.setTitle("");
        ab.setDisplayShowHomeEnabled(true);
        ab.setBackgroundDrawable(mColorDrawableABOverlayTheme);
        // setHomeAsUpIndicator exists only from API 18, so older versions swap the indicator
        // through the drawer toggle instead.
        if (Build.VERSION.SDK_INT >= 18) {
            ab.setHomeAsUpIndicator(R.drawable.ic_back);
        } else {
            initDrawerToggle(R.drawable.ic_back);
        }
        ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        // Set before invalidateOptionsMenu so the resulting onPrepareOptionsMenu skips
        // showOrHideActionBarItems; otherwise that method would put list navigation and the dark
        // background back.
        isShowingSinglePost = true;
        invalidateOptionsMenu();
        setDrawerLockModeClosed();
        switchToViewPager();
        MyApplication.getApplicationInstance().getMixpanelAPIInstance().track("Explore fullscreen open", null);
    }

    /**
     * Reverses onPostSelected: restores the spinner bar, unlocks the drawer and returns to the
     * grid at the last viewed position.
     */
    private void onPostUnSelected() {
        setActionBarNavigationModeList();
        isShowingSinglePost = false;
        invalidateOptionsMenu();
        setDrawerLockModeUnlocked();
        switchToGridView();
        MyApplication.getApplicationInstance().getMixpanelAPIInstance().track("Explore fullscreen close", null);
    }

    /**
     * Rebuilds the spinner-style action bar. It shows the bar again if the pager had hidden it,
     * and reselects the stored spinner index so the visible section matches the loaded feed.
     */
    private void setActionBarNavigationModeList() {
        final ActionBar ab = getActionBar();
        ab.setTitle("");
        if (!ab.isShowing())
            ab.show();
        ab.setBackgroundDrawable(mColorDrawableABDarkTheme);
        if (Build.VERSION.SDK_INT >= 18) {
            ab.setHomeAsUpIndicator(R.drawable.ic_navigation_drawer);
        } else {
            initDrawerToggle(R.drawable.ic_navigation_drawer);
        }
        ab.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        ab.setListNavigationCallbacks(mSpinnerAdapter, mOnNavigationListener);
        ab.setSelectedNavigationItem(mSpinnerCurrentNavigationIndex);
    }

    @Override
    public void onBackPressed() {
        if (isShowingSinglePost) {
            onPostUnSelected();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Get the next page
     */
    public void getNextPage() {
        // Both branches pass the same cursor; the spinner index only decides whether recent or
        // popular posts are paged.
        if (mSpinnerCurrentNavigationIndex == SPINNER_INDEX_RECENT) {
            mFrontbackService.exploreOlderPosts(CurrentUser.getToken(GridFeedActivity.this), mPaginationNextId, mRetrofitFeedListener);
        } else if (mSpinnerCurrentNavigationIndex == SPINNER_INDEX_POPULAR) {
            mFrontbackService.popularOlderPosts(CurrentUser.getToken(GridFeedActivity.this), mPaginationNextId, mRetrofitFeedListener);

        }
    }

    /**
     * Show or hide Action Bar Items depending on drawer state
     *
     * @param menu the menu of the action bar
     */
    public void showOrHideActionBarItems(Menu menu) {
        // In pager mode the menu is left as it is, so the overlay action bar set by onPostSelected
        // survives menu refreshes.
        if (!isShowingSinglePost) {
            final int[] actionItems = {R.id.navigate_to_top_action, R.id.camera_action};
            final boolean drawerOpen = isNavigationDrawerOpen();
            // While the drawer is open the spinner is replaced by a plain title, and both action
            // items are hidden.
            if (drawerOpen) {
                getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
                getActionBar().setTitle("Frontback");
            } else {
                setActionBarNavigationModeList();
            }
            for (int iItem : actionItems) {
                MenuItem mi = menu.findItem(iItem);
                if (iItem == R.id.navigate_to_top_action) {
                    // Go-to-top needs both the scroll flag and a closed drawer; the camera item
                    // only needs a closed drawer.
                    if (mShowGoToTopNavigation && !drawerOpen) {
                        mi.setVisible(true);
                    } else {
                        mi.setVisible(false);
                    }
                } else {
                    mi.setVisible(!drawerOpen);
                }
            }
        }
    }

    /**
     * Builds a new pager adapter each time from the grid adapter's current posts, so the pager
     * shows the same list and index as the grid, then jumps to the tapped post.
     */
    private void switchToViewPager() {
        mViewSwitcher.showNext();
        isShowingSinglePost = true;
        List<Post> posts = mPostsAdapter.getPosts();

        if (mFragmentPostsAdapter == null) {
            mFragmentPostsAdapter = new HomeFeedPagerAdapter(this);
            mPager.setAdapter(mFragmentPostsAdapter);
            mFragmentPostsAdapter.addItems(posts);
        } else {
            mFragmentPostsAdapter = new HomeFeedPagerAdapter(this);
            mPager.setAdapter(mFragmentPostsAdapter);
            mFragmentPostsAdapter.addItems(posts);
        }
        mPager.setCurrentItem(mCurrentItemSelected);
    }

    private void switchToGridView() {
        mViewSwitcher.showPrevious();
        isShowingSinglePost = false;
        // Moves the grid selection back to the start of a block of four when the remainder is 2 or
        // 3. For example, position 7 gives remainder 3 and selects 4, and position 5 gives
        // remainder 1 and selects 5 directly.
        int mod = mCurrentItemSelected % 4;
        // Leaves touch mode first so that setSelection is applied.
        mGridView.requestFocusFromTouch();
        if (mod > 1) {
            mGridView.setSelection(mCurrentItemSelected - mod);
        } else {
            mGridView.setSelection(mCurrentItemSelected);
        }

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        showOrHideActionBarItems(menu);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The initial visibility uses the same scroll flag that onPrepareOptionsMenu later
        // rechecks together with the drawer state.
        getMenuInflater().inflate(R.menu.explore, menu);
        MenuItem goToTopItem = menu.findItem(R.id.navigate_to_top_action);
        if (mShowGoToTopNavigation) {
            goToTopItem.setVisible(true);
        } else {
            goToTopItem.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // In pager mode the home arrow acts as back and returns to the grid instead of opening the
        // drawer.
        if (isShowingSinglePost && item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            if (item.getItemId() == R.id.camera_action) {
                Intent i = new Intent(getApplicationContext(), CameraActivity.class);
                startActivity(i);
            } else if (item.getItemId() == R.id.navigate_to_top_action) {
                // Scrolls whichever view is showing back to its first item and hides the item at
                // once; later scroll or page events may show it again.
                if (isShowingSinglePost) {
                    mPager.setCurrentItem(0);
                } else {
                    mGridView.setSelection(0);
                }
                item.setVisible(false);
                return true;
            }

            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Builds plain text made of the caption and a space when a caption exists, then the share
     * prefix, the permalink and a hashtag. For example, caption "Hi" and permalink "abc" give "Hi
     * " followed by the prefix, "abc" and " #frontback".
     */
    public void sharePost(Post post) {
        Intent sendIntent = new Intent();
        sendIntent.setType("text/plain");
        sendIntent.setAction(Intent.ACTION_SEND);

        StringBuilder txtToShare = new StringBuilder();
        if (post.getCaption() != null) {
            txtToShare.append(post.getCaption());
            txtToShare.append(" ");
        }
        txtToShare.append("http://share.example/p/");
        txtToShare.append(post.getPermalink());
        txtToShare.append(" #frontback");
        sendIntent.putExtra(Intent.EXTRA_TEXT, txtToShare.toString());
        startActivity(Intent.createChooser(sendIntent, getString(R.string.feed_share_photo)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so bus events reach the activity from the start; onDestroy unregisters
        // it.
        MyApplication.getBusInstance().register(this);

        // Builds the REST client with a Gson converter from GsonUtil, so responses are parsed into
        // FeedResults by that Gson setup.
        mRestAdapter = new RestAdapter.Builder().setServer(RequestUtils.getFrontbackAPIServer()).setConverter(new GsonConverter(GsonUtil.newGson())).build();
        mFrontbackService = mRestAdapter.create(RequestUtils.FrontbackService.class);
        spinnerValues = this.getResources().getStringArray(R.array.discover_sections_array);

        // The spinner adapter must exist before setActionBarNavigationModeList, which passes it to
        // list navigation.
        mSpinnerAdapter = new ExploreSpinnerAdapter(this, android.R.id.text1, spinnerValues);

        setActionBarNavigationModeList();
        getActionBar().setDisplayShowHomeEnabled(true);

        mProgressBar = findViewById(R.id.pb);
        mViewSwitcher = (ViewSwitcher) findViewById(R.id.vs);
        mGridView = (GridView) findViewById(R.id.ptr_grid);

        // set actionbar color
        getActionBar().setBackgroundDrawable(mColorDrawableABDarkTheme);

        // Pushes the grid down by the height DisplayUtil returns, so the first row starts below
        // that bar area.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mGridView.getLayoutParams();
        lp.topMargin = DisplayUtil.getNavigationBarHeight(this);
        mGridView.setLayoutParams(lp);

        mPager = (DirectionalViewPager) findViewById(R.id.ptr_pager);
        mPager.setOrientation(1);

        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);

        mPostsAdapter = new PostsAdapter(this);

        // Only the grid can be pulled; the delegate lets the library tell when the GridView is
        // scrolled to its top.
        ActionBarPullToRefresh.from(this)
                .options(Options.create().scrollDistance(.35f).build())
                .theseChildrenArePullable(R.id.ptr_grid)
                .listener(this)
                .useViewDelegate(GridView.class, new AbsListViewDelegate())
                .setup(mPullToRefreshLayout);

        mGridView.setAdapter(mPostsAdapter);
        mGridView.setOnItemClickListener(mOnPostClickListener);
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // nothing to do here

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The go-to-top item appears once the first visible grid position is past 5; for
                // example, firstVisibleItem 6 sets the flag and 5 clears it. Each scroll callback
                // refreshes the menu.
                if (firstVisibleItem > 5) {
                    mShowGoToTopNavigation = true;
                } else {
                    mShowGoToTopNavigation = false;
                }
                invalidateOptionsMenu();
            }
        });
        mPager.setOnPageChangeListener(mOnPageChangeListener);

        // The first load always asks for the recent feed, which matches spinner index 0.
        mProgressBar.setVisibility(View.VISIBLE);
        mFrontbackService.explore(CurrentUser.getToken(this), mRetrofitFeedListener);
    }

    @Override
    protected NavDrawerActivityConfiguration getNavDrawerConfiguration() {
        final NavDrawerActivityConfiguration navDrawerConfiguration = getBaseNavDrawerConfiguration();
        navDrawerConfiguration.setContentLayout(R.layout.activity_feed_grid);
        return navDrawerConfiguration;
    }

    @Override
    protected void onNavItemSelected(int id) {
        startSideMenuActivity(id, 102);
    }

    /* PullToRefresh
       ---------------------------------------------------------------------------------------------- */
    @Override
    public void onRefreshStarted(View view) {
        // Refresh goes through the replacing callback, which resets pagination and replaces the
        // grid contents.
        if (mSpinnerCurrentNavigationIndex == SPINNER_INDEX_RECENT) {
            mFrontbackService.explore(CurrentUser.getToken(GridFeedActivity.this), mRetrofitRefreshFeedListener);
        } else if (mSpinnerCurrentNavigationIndex == SPINNER_INDEX_POPULAR) {
            mFrontbackService.popular(CurrentUser.getToken(GridFeedActivity.this), mRetrofitRefreshFeedListener);
        }
    }

    /* Navigation actionbar
       ---------------------------------------------------------------------------------------------- */
    private ActionBar.OnNavigationListener mOnNavigationListener = new ActionBar.OnNavigationListener() {
        @Override
        public boolean onNavigationItemSelected(int itemPosition, long itemId) {
            // Fetches only when the section really changes and a previous selection exists; the
            // initial callback just stores the index, because onCreate already requested the
            // recent feed.
            if (mSpinnerCurrentNavigationIndex != -1 && mSpinnerCurrentNavigationIndex != itemPosition) {
                if (itemPosition == SPINNER_INDEX_RECENT) {
                    mFrontbackService.explore(CurrentUser.getToken(GridFeedActivity.this), mRetrofitRefreshFeedListener);
                } else if (itemPosition == SPINNER_INDEX_POPULAR) {
                    mFrontbackService.popular(CurrentUser.getToken(GridFeedActivity.this), mRetrofitRefreshFeedListener);
                }
            }
            mSpinnerCurrentNavigationIndex = itemPosition;
            return true;
        }
    };

    /* Listeners
       ---------------------------------------------------------------------------------------------- */
    private AdapterView.OnItemClickListener mOnPostClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapter, View v, int pos, long id) {
            // Stored before switching views so both switch methods use the clicked position.
            mCurrentItemSelected = pos;
            if (isShowingSinglePost) {
                onPostUnSelected();
            } else {
                onPostSelected();
            }
        }
    };

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // Nothing to do here
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // Nothing to do here
        }

        @Override
        public void onPageSelected(int page) {

            // Track of the view
            MyApplication.getApplicationInstance().getMixpanelAPIInstance().track("Post view", null);

            // Next page
            if (page == mFragmentPostsAdapter.getCount() - 1 && mPaginationNextId != null && !mPaginationNextId.equals(mRequestedNextId)) {
                mRequestedNextId = mPaginationNextId;
                getNextPage();
            }
            mCurrentItemSelected = page;

            // Any page after the first makes go-to-top available, and in pager mode that item
            // jumps back to page 0.
            if (mCurrentItemSelected >= 1) {
                mShowGoToTopNavigation = true;
            } else {
                mShowGoToTopNavigation = false;
            }
            invalidateOptionsMenu();

            // Paging restores the action bar and system bars if hideUI had dimmed them.
            if (!isUIVisible())
                showUI();
        }
    };

    /* Retrofit Listeners
    ---------------------------------------------------------------------------------------------- */
    private Callback<FeedResults> mRetrofitFeedListener = new Callback<FeedResults>() {
        @Override
        public void success(FeedResults feedResults, Response response) {
            mRequestedNextId = null;
            mProgressBar.setVisibility(View.GONE);
            // Empty or missing results leave the lists, the cursor and the refresh indicator
            // unchanged.
            if (feedResults != null && feedResults.posts != null && feedResults.posts.size() > 0) {
                // In pager mode the page is appended to both adapters, so grid positions stay
                // aligned with pager pages.
                if (isShowingSinglePost) {
                    mPostsAdapter.addItems(feedResults.posts);
                    mFragmentPostsAdapter.addItems(feedResults.posts);
                } else {
                    if (mPostsAdapter.getCount() == 0) {
                        mPostsAdapter.setItems(feedResults.posts);
                    } else {
                        // Clears the grid first when a pull-to-refresh is running, so the reply
                        // replaces the old posts instead of being appended.
                        if (mPullToRefreshLayout.isRefreshing()) {
                            mPostsAdapter.clear();
                        }
                        mPostsAdapter.addItems(feedResults.posts);
                    }
                }
                // The next-page flag is cleared and set again only when meta carries a positive
                // next_before_id. Otherwise mPaginationNextId is cleared.
                mPostsAdapter.setThereIsNextPage(false);
                mPaginationNextId = null;
                if (feedResults.meta != null && feedResults.meta.next_before_id > 0) {
                    mPostsAdapter.setThereIsNextPage(true);
                    mPaginationNextId = String.valueOf(feedResults.meta.next_before_id);
                }
                mPullToRefreshLayout.setRefreshComplete();
            }
        }

        @Override
        public void failure(RetrofitError error) {
            mRequestedNextId = null;
            mProgressBar.setVisibility(View.GONE);
            mPullToRefreshLayout.setRefreshComplete();
        }
    };

    /**
     * Used by pull-to-refresh and spinner changes: it resets pagination every time and replaces
     * the grid only when posts came back.
     */
    private Callback<FeedResults> mRetrofitRefreshFeedListener = new Callback<FeedResults>() {
        @Override
        public void success(FeedResults feedResults, Response response) {
            mProgressBar.setVisibility(View.GONE);
            mPullToRefreshLayout.setRefreshComplete();
            mPostsAdapter.setThereIsNextPage(false);
            mPaginationNextId = null;
            if (feedResults != null) {
                if (feedResults.posts != null && feedResults.posts.size() > 0) {
                    mPostsAdapter.clear();
                    mPostsAdapter.setItems(feedResults.posts);
                    // Leaves touch mode first so setSelection(0) takes effect and the new list is
                    // shown from the top.
                    mGridView.requestFocusFromTouch();
                    mGridView.setSelection(0);
                }
                if (feedResults.meta != null && feedResults.meta.next_before_id > 0) {
                    mPostsAdapter.setThereIsNextPage(true);
                    // next_before_id becomes the cursor for getNextPage; a value of zero or less
                    // means no further page.
                    mPaginationNextId = String.valueOf(feedResults.meta.next_before_id);
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // On failure the spinner and refresh indicator are stopped, and the existing posts and
            // cursor stay as they were.
            mProgressBar.setVisibility(View.GONE);
            mPullToRefreshLayout.setRefreshComplete();
        }
    };

    /* ActionBar get/hide/show methods
      ---------------------------------------------------------------------------------------------- */

    public void hideUI() {
        getActionBar().hide();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    public void showUI() {
        getActionBar().show();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * The action bar's visibility alone is used as the sign that the UI is visible.
     */
    public boolean isUIVisible() {
        return getActionBar().isShowing();
    }

    /* Adapter
       ---------------------------------------------------------------------------------------------- */
    private class ExploreSpinnerAdapter extends ArrayAdapter<String> implements SpinnerAdapter {

        private LayoutInflater layoutInflater;

        public ExploreSpinnerAdapter(Context context, int textViewResourceId, String[] values) {
            super(context, textViewResourceId, values);
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when one is given and inflates a new one only on first use;
            // in both cases the text is set from the array item at that position.
            if (convertView == null) {
                convertView = layoutInflater.inflate(android.R.layout.simple_spinner_item, parent, false);
            }
            TextView txtView = (TextView) convertView.findViewById(android.R.id.text1);
            txtView.setText(getItem(position));
            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = layoutInflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            }
            TextView txtView = (TextView) convertView.findViewById(android.R.id.text1);
            txtView.setText(getItem(position));
            return convertView;
        }
    }

    // Instance state is deliberately not saved
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

}
