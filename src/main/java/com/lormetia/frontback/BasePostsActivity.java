/*
 * Shows a feed of posts in a pager and, when a thumbnail is chosen, zooms it into a full-screen
 * view with like, reaction, caption, location and option controls. onCreate reads the feed
 * descriptor from the intent, builds the REST service, pager and pull-to-refresh, then calls the
 * subclass's loadPosts. Subclass requests can report back through the protected Retrofit
 * callbacks, which append posts to the adapter and keep the next-page cursor in mBeforeId. Like
 * changes are queued as background jobs and posted as a PostEvent on the bus, which this activity
 * also receives so the adapter's counts follow. switchToSinglePost relies on the views bound in
 * onCreate, and a back press or a tap on the image reverses the zoom.
 */
package com.lormetia.frontback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.DirectionalViewPager;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.API.RequestUtils;
import com.lormetia.frontback.adapters.DiscoverFeedPagerAdapter;
import com.lormetia.frontback.adapters.HomeFeedPagerAdapter;
import com.lormetia.frontback.bus.PostEvent;
import com.lormetia.frontback.jobs.DislikePostJob;
import com.lormetia.frontback.jobs.LikePostJob;
import com.lormetia.frontback.model.BasePostsData;
import com.lormetia.frontback.model.FeedResults;
import com.lormetia.frontback.model.Hashtag;
import com.lormetia.frontback.model.Mention;
import com.lormetia.frontback.model.Meta;
import com.lormetia.frontback.model.Post;
import com.lormetia.frontback.model.PostResult;
import com.lormetia.frontback.model.User;
import com.lormetia.frontback.tools.DateUtil;
import com.lormetia.frontback.tools.GsonUtil;
import com.lormetia.frontback.widgets.AbsViewPagerDelegate;
import com.lormetia.frontback.widgets.RoundedTransformation;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.Options;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public abstract class BasePostsActivity extends FragmentActivity implements OnRefreshListener {

    public static final String LOG_TAG = "TagActivity";
    /**
     * Suffix added to a staff-picked post's displayed username and removed again before a User is
     * built from that name.
     */
    private static final String STAFF_PICK = " \u201a\u00f2\u00d6 Staff pick";

    /**
     * Only read here, as the "type" property of the tracking events, so it holds whatever a
     * subclass assigns.
     */
    protected String mFeedType;
    protected String mEntityId;
    /**
     * Cursor for the next page, taken from the response meta by getNextIdIfPresent after each
     * refresh or feed response with posts.
     */
    protected String mBeforeId;
    protected View mLoadingProgress;

    /**
     * Index at which the go-to-top menu item becomes visible; with 1, any page past the first
     * shows it.
     */
    private final int NUMBER_OF_POSTS_BEFORE_SHOWING_UP_NAVIGATION = 1;

    private BasePostsData mBasePostsData;
    protected RequestUtils.FrontbackService mFrontbackService;
    private DirectionalViewPager pager;
    protected BasePostsPagerAdapter adapter;
    private AbsViewPagerDelegate absViewPagerViewDelegate;
    protected PullToRefreshLayout mPullToRefreshLayout;

    /**
     * True from switchToSinglePost until switchToGrid; onBackPressed uses it to choose between
     * closing the zoom and leaving the activity.
     */
    private boolean mIsShowingFullscreenPost;
    private ImageButton mCreateReaction;
    private ImageView mLatestReaction;
    /**
     * The zoom-in or zoom-out set that is running, or null; each new zoom cancels it first so two
     * sets never drive the image at once.
     */
    private Animator mCurrentAnimator;
    private int mShortAnimationDuration;
    private ImageView mLike;
    private View mBgLike;
    private TextView mLikesCount;
    private TextView mReactionsCount;
    private View mLikeInfoContainer;
    private TextView mUsername;
    private TextView mCaption;
    private TextView mLocation;
    private TextView mOptions;
    private View mPostInfoContainer;
    private ImageView mExpandedImageView;

    /**
     * Last page reported by the pager; onCreateOptionsMenu reads it to decide whether to show the
     * go-to-top item.
     */
    private int mPagerCurrentIndex;

    /**
     * Keeps repeated resumes from registering this instance on the bus more than once.
     */
    private boolean mIsRegisteredOnBus;

    /**
     * Held in a field because Picasso keeps only a weak reference to a Target.
     */
    private Target mPicassoSharePhotoTarget;

    /**
     * Replaces the adapter with a fresh DiscoverFeedPagerAdapter holding only the returned posts,
     * so a refresh drops earlier pages; an empty or null result leaves the old adapter and its
     * posts in place.
     */
    protected retrofit.Callback<FeedResults> mRetrofitRefreshFeedListener = new retrofit.Callback<FeedResults>() {
        @Override
        public void success(FeedResults feedResults, Response response) {
            mLoadingProgress.setVisibility(View.GONE);
            mPullToRefreshLayout.setRefreshComplete();
            if (feedResults != null && feedResults.posts != null && feedResults.posts.size() > 0) {
                adapter = new DiscoverFeedPagerAdapter(BasePostsActivity.this);
                pager.setAdapter(adapter);
                adapter.addItems(feedResults.posts);
                getNextIdIfPresent(feedResults.meta);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            mLoadingProgress.setVisibility(View.GONE);
            mPullToRefreshLayout.setRefreshComplete();
        }
    };

    /**
     * Appends a further page to the current adapter and advances the cursor; nothing is added when
     * the page is empty.
     */
    protected retrofit.Callback<FeedResults> mRetrofitFeedListener = new retrofit.Callback<FeedResults>() {
        @Override
        public void success(FeedResults feedResults, Response response) {
            mLoadingProgress.setVisibility(View.GONE);
            mPullToRefreshLayout.setRefreshComplete();
            if (feedResults != null && feedResults.posts != null && feedResults.posts.size() > 0) {
                adapter.addItems(feedResults.posts);
                getNextIdIfPresent(feedResults.meta);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            mLoadingProgress.setVisibility(View.GONE);
            mPullToRefreshLayout.setRefreshComplete();
        }
    };

    /**
     * Wraps one post in a one-element list for the adapter; unlike the feed callbacks it leaves
     * mBeforeId untouched.
     */
    protected retrofit.Callback<PostResult> mRetrofitSinglePostListener = new retrofit.Callback<PostResult>() {

        @Override
        public void success(PostResult postResult, Response response) {
            mLoadingProgress.setVisibility(View.GONE);
            mPullToRefreshLayout.setRefreshComplete();
            if (postResult != null && postResult.post != null) {
                ArrayList<Post> posts = new ArrayList<Post>();
                posts.add(postResult.post);
                adapter.addItems(posts);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            mLoadingProgress.setVisibility(View.GONE);
            mPullToRefreshLayout.setRefreshComplete();
        }
    };

    /**
     * Drives paging: tracks a view, fetches more on pages 0, 4, 8 and so on, records the index and
     * rebuilds the menu.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int page) {
            trackPostView();
            // Example: moving to page 8 gives 8 % 4 == 0, so loadPosts runs; page 9 does not load.
            if (page % 4 == 0) loadPosts();
            mPagerCurrentIndex = page;
            // The pull-to-refresh view delegate gets the same index, which it can use to decide
            // whether a pull may start.
            absViewPagerViewDelegate.currentIndex = page;
            // With the threshold at 1 this holds for every non-negative page, so the menu is
            // rebuilt on each selection and onCreateOptionsMenu settles the go-to-top item's
            // visibility.
            if (mPagerCurrentIndex >= NUMBER_OF_POSTS_BEFORE_SHOWING_UP_NAVIGATION || mPagerCurrentIndex == 0) {
                invalidateOptionsMenu();
            }

            // Swiping to another page brings back an action bar hidden by the full-screen view.
            if (!isUIVisible()) {
                showUI();
            }
        }

        @Override
        public void onPageScrolled(int p1, float p2, int p3) {
        }

        @Override
        public void onPageScrollStateChanged(int p1) {
        }
    };

    public String getFeedType() {
        return mFeedType;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on the first resume and unregistered only in onDestroy.
        if (!mIsRegisteredOnBus) {
            MyApplication.getBusInstance().register(this);
            mIsRegisteredOnBus = true;
        }
    }

    /**
     * Unregistering matches the one-time registration in onResume; an exception, such as when
     * onResume never ran, is ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            MyApplication.getBusInstance().unregister(this);
        } catch (Exception e) {
        }
    }

    /**
     * Receives the PostEvent that the like handlers below post, including this activity's own, so
     * the pager's copy of the post shows the new count.
     */
    @Subscribe
    public void onPostEvent(PostEvent event) {
        if (adapter != null) {
            adapter.updatePostLikesCount(event.getPost());
        }
    }

    /**
     * A null meta keeps the previous cursor, so the next loadPosts asks for the same page again.
     */
    private void getNextIdIfPresent(Meta metaData) {
        if (metaData != null) {
            mBeforeId = String.valueOf(metaData.next_before_id);
        }
    }

    @Override
    public void onBackPressed() {
        // A tap on the expanded image runs the zoom-out listener set in animateToFullScreenPost,
        // which also calls switchToGrid.
        if (mIsShowingFullscreenPost) {
            mExpandedImageView.performClick();
        } else {
            finish();
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.base_feed, menu);
        MenuItem goToTopItem = menu.findItem(R.id.navigate_to_top_action);
        // Below the threshold the item keeps the visibility the menu resource gives it.
        if (mPagerCurrentIndex >= NUMBER_OF_POSTS_BEFORE_SHOWING_UP_NAVIGATION) {
            goToTopItem.setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean status;
        // Up finishes with the same exit transition as the back key.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
            status = true;
        } else {
            if (item.getItemId() == R.id.navigate_to_top_action) {
                // Selecting page 0 fires onPageSelected, which rebuilds the menu and, as 0 % 4 ==
                // 0, calls loadPosts.
                pager.setCurrentItem(0);
                item.setVisible(false);
            } else if (item.getItemId() == R.id.camera_action) {
                Intent i = new Intent(getApplicationContext(), CameraActivity.class);
                startActivity(i);
            }
            // Items other than Up still go to the superclass, so the result reflects it even for
            // the two handled here.
            status = super.onOptionsItemSelected(item);
        }
        return status;
    }

    @Override
    protected void onActivityResult(int requestCode, int result, Intent data) {
        // 1214 is the request code startReactionsActivity uses; the result code and data are not
        // read, only the action bar and pager views are refreshed.
        if (requestCode == 1214) {
            showUI();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_posts_grid);
        // The descriptor's id and text become the entity id and the action bar title; without an
        // id the else branch shows a toast and finishes.
        mBasePostsData = (BasePostsData) getIntent().getParcelableExtra(getString(R.string.extras_posts_feed));
        if (mBasePostsData != null && mBasePostsData.getId() != null) {
            mEntityId = mBasePostsData.getId();
            mFrontbackService = new RestAdapter.Builder()
                    .setEndpoint(RequestUtils.getFrontbackAPIServer())
                    .setConverter(new GsonConverter(GsonUtil.newGson()))
                    .build()
                    .create(RequestUtils.FrontbackService.class);
            mLoadingProgress = findViewById(R.id.pb);
            pager = (DirectionalViewPager) findViewById(R.id.ptr_pager);

            // Posts opened from a notification or deep link use the home feed adapter, others the
            // discover adapter; a later refresh swaps in a discover adapter either way.
            boolean comingFromNotificationsOrDeepLinking = getIntent().getBooleanExtra(getString(R.string.extra_is_coming_from_notification_or_deep_linking), false);
            if (comingFromNotificationsOrDeepLinking) {
                adapter = new HomeFeedPagerAdapter(this, false);
            } else {
                adapter = new DiscoverFeedPagerAdapter(this);
            }
            pager.setAdapter(adapter);
            absViewPagerViewDelegate = new AbsViewPagerDelegate();
            mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);
            // The pager is marked pullable through the delegate, and a pull past 35% of the scroll
            // distance calls onRefreshStarted.
            ActionBarPullToRefresh.from(this)
                    .options(
                            Options.create().scrollDistance(0.35f).build()
                    )
                    .allChildrenArePullable()
                    .listener(this)
                    .useViewDelegate(DirectionalViewPager.class, absViewPagerViewDelegate)
                    .setup(mPullToRefreshLayout);

            // Single photo views
            mLike = (ImageView) findViewById(R.id.ib_like);
            mBgLike = findViewById(R.id.fl_bg_like);
            mCreateReaction = (ImageButton) findViewById(R.id.ib_react);
            mLatestReaction = (ImageView) findViewById(R.id.iv_latest_reaction);
            mLikesCount = (TextView) findViewById(R.id.tv_likes_count);
            mReactionsCount = (TextView) findViewById(R.id.tv_reactions_count);
            mLikeInfoContainer = findViewById(R.id.rl_like_container);
            mUsername = (TextView) findViewById(R.id.name);
            mCaption = (TextView) findViewById(R.id.caption);
            mLocation = (TextView) findViewById(R.id.address);
            mOptions = (TextView) findViewById(R.id.ib_options);
            mPostInfoContainer = findViewById(R.id.incl_post_info_container);
            mExpandedImageView = (ImageView) findViewById(R.id.iv_fullscreen);

            // Retrieve and cache the system's default "short" animation time.
            mShortAnimationDuration = getResources().getInteger(
                    android.R.integer.config_shortAnimTime);

            ActionBar ab = getActionBar();
            ab.setTitle(mBasePostsData.getText());
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);

            // setHomeAsUpIndicator exists only from API level 18, so older devices keep the
            // default arrow.
            if (Build.VERSION.SDK_INT >= 18) {
                ab.setHomeAsUpIndicator(R.drawable.ic_back);
            }
            pager.setOnPageChangeListener(mOnPageChangeListener);
            // The first page is tracked here because onPageSelected is not fired for the page
            // shown at start.
            trackPostView();
            mLoadingProgress.setVisibility(View.VISIBLE);
            loadPosts();
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.record_not_found), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Sends a "Grid pagination" tracking event carrying the feed type; a JSON error only leaves
     * the property out.
     */
    private void trackPostView() {
        JSONObject p = new JSONObject();
        try {
            p.put("type", mFeedType);
        } catch (JSONException e) {
        }
        MyApplication.getApplicationInstance().getMixpanelAPIInstance().track("Grid pagination", p);
    }

    public void hideUI() {
        getActionBar().hide();
    }

    public void showUI() {
        getActionBar().show();
    }

    public boolean isUIVisible() {
        return getActionBar().isShowing();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    protected abstract void loadPosts();

    protected abstract void refresh();

    @Override
    public void onRefreshStarted(View view) {
        // Pull-to-refresh is handed to the subclass, which can use mRetrofitRefreshFeedListener to
        // end the spinner and replace the adapter.
        refresh();
    }

    /**
     * Fills the full-screen controls from post p, binds their listeners to p and starts the zoom
     * from thumbView; each call replaces the previous listeners, so they always act on the post
     * last shown.
     */
    public void switchToSinglePost(View thumbView, int position, final Post p) {
        mIsShowingFullscreenPost = true;

        int likeStateRes;
        if (p.getHas_liked()) {
            likeStateRes = R.drawable.ic_feed_like_active;
        } else {
            likeStateRes = R.drawable.ic_feed_like;
        }
        mLike.setImageResource(likeStateRes);
        if (p.getLikes_count() > 0) {
            mLikesCount.setVisibility(View.VISIBLE);
            mLikesCount.setText(String.valueOf(p.getLikes_count()));
        } else {
            mLikesCount.setVisibility(View.GONE);
        }
        if (p.getReactionsCount() > 0) {
            mCreateReaction.setVisibility(View.GONE);
            mLatestReaction.setVisibility(View.VISIBLE);
            mReactionsCount.setVisibility(View.VISIBLE);
            mReactionsCount.setText(String.valueOf(p.getReactionsCount()));
            Picasso.with(this).load(p.getReactionsThumbUrl()).transform(new RoundedTransformation()).into(mLatestReaction);
        } else {
            mCreateReaction.setVisibility(View.VISIBLE);
            mLatestReaction.setVisibility(View.GONE);
            mReactionsCount.setVisibility(View.GONE);
        }

        // The icon is chosen from the state before toggleLike flips it: a liked post gets the
        // plain icon and a dislike job, an unliked one the active icon and a like job.
        mBgLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (p.getHas_liked()) {
                    mLike.setImageResource(R.drawable.ic_feed_like);
                    MyApplication.getJobManager().addJobInBackground(new DislikePostJob(String.valueOf(p.getId())));
                } else {
                    mLike.setImageResource(R.drawable.ic_feed_like_active);
                    MyApplication.getJobManager().addJobInBackground(new LikePostJob(String.valueOf(p.getId())));
                }

                p.toggleLike();

                if (p.getLikes_count() > 0) {
                    mLikesCount.setVisibility(View.VISIBLE);
                    mLikesCount.setText(String.valueOf(p.getLikes_count()));
                } else {
                    mLikesCount.setVisibility(View.GONE);
                }

                // Posting the updated post lets onPostEvent and other subscribers refresh their
                // counts without a reload.
                MyApplication.getBusInstance().post(new PostEvent(p));
            }
        });

        getActionBar().hide();

        animateToFullScreenPost(thumbView, position, p);

        String username = p.getUsername();
        // The contains check keeps the suffix from being added twice when the name already carries
        // it.
        if (p.isStaffPick() && !username.contains(STAFF_PICK)) {
            username = username.concat(STAFF_PICK);
        }
        mUsername.setText(username);
        mUsername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BasePostsActivity.this, UserProfileActivity.class);
                intent.putExtra(
                        getString(R.string.extra_user),
                        new User(
                                p.getUser_id(),
                                p.getUsername().replace(STAFF_PICK, "")
                        )
                );
                startActivity(intent);
            }
        });

        if (p.getCaption() != null) {
            mCaption.setText(p.getCaption());
            mCaption.setVisibility(View.VISIBLE);
        } else {
            mCaption.setVisibility(View.GONE);
        }

        // A literal "null" string counts as missing. Example: venue "Cafe" and city "Lyon" give
        // "At Cafe in Lyon"; no venue, address "Main St" and no city give "At Main St"; with
        // neither, location stays null and only the time part depends on DateUtil.
        String location = null;
        if (p.getVenue_name() != null && !p.getVenue_name().equals("null")) {
            location = "At " + p.getVenue_name();
            if (p.getCity() != null && !p.getCity().equals("null")) {
                location += " in " + p.getCity();
            }
        } else if (p.getAddress() != null && !p.getAddress().equals("null")) {
            location = "At " + p.getAddress();
            if (p.getCity() != null && !p.getCity().equals("null")) {
                location += " in " + p.getCity();
            }
        }
        mLocation.setText(DateUtil.getTimeAgo(location, p.getCreated_at(), true));

        // Runs after setText because formatCaption rebuilds its spans from the caption text
        // currently shown.
        formatCaption(p, mCaption);

        mCaption.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Maps the touch point to a character offset in the caption so it can be matched
                // against tag and mention ranges.
                int offset = mCaption.getOffsetForPosition(event.getX(), event.getY());
                Hashtag tag = isInsideHashtag(p, offset);
                // Touches outside any tag or mention return false so the caption's normal touch
                // handling continues.
                if (tag == null && isInsideMention(p, offset) == null) return false;
                // Presses on a tag or mention are kept so that navigation happens only on up.
                if (event.getActionMasked() != MotionEvent.ACTION_UP) return true;
                if (tag != null) {
                    Intent intent = new Intent(
                            BasePostsActivity.this, TagPostsActivity.class);
                    intent.putExtra(
                            getString(R.string.extras_posts_feed),
                            new BasePostsData(String.valueOf(tag.getId()), tag.getText()));
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_slide_in, 0);
                } else {
                    Mention m = isInsideMention(p, offset);
                    if (m != null) {
                        // A mention of the signed-in user opens their own profile screen; others
                        // open a user profile built from the mention's id and username.
                        if (CurrentUser.getInstance(BasePostsActivity.this).getId().equals(m.getId())) {
                            Intent intent = new Intent(BasePostsActivity.this, MyProfileActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                        } else {
                            User usr = new User(m.getId(), m.getUsername());
                            Intent intent = new Intent(BasePostsActivity.this, UserProfileActivity.class);
                            intent.putExtra(getString(R.string.extra_user), usr);
                            startActivity(intent);
                        }
                    }
                }
                return false;
            }
        });

        mLikesCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the post is unliked with zero likes, a tap on the count likes it, mirroring
                // the heart's like branch; otherwise it opens the list of people, keyed by the
                // post id.
                if (!p.getHas_liked() && p.getLikes_count() == 0) {
                    mLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_feed_like_active));
                    MyApplication.getJobManager().addJobInBackground(new LikePostJob(String.valueOf(p.getId())));
                    p.toggleLike();
                    if (p.getLikes_count() > 0) {
                        mLikesCount.setVisibility(View.VISIBLE);
                        mLikesCount.setText(String.valueOf(p.getLikes_count()));
                    } else {
                        mLikesCount.setVisibility(View.GONE);
                    }
                    MyApplication.getBusInstance().post(new PostEvent(p));
                } else {
                    Intent i = new Intent(BasePostsActivity.this, PeopleActivity.class);
                    i.putExtra("id", p.getId());
                    startActivity(i);
                    overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                }
            }
        });

        mReactionsCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startReactionsActivity(p, false, false);
            }
        });

        mCreateReaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens reactions in camera mode; the second flag asks the reactions screen to
                // load existing reactions once the user has posted.
                startReactionsActivity(p, true, p.getReactionsCount() > 0);
            }
        });

        mOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final User currentUser = CurrentUser.getInstance(BasePostsActivity.this);
                MyApplication.getApplicationInstance().getMixpanelAPIInstance().track("Feed options start", null);
                PopupMenu popup = new PopupMenu(new ContextThemeWrapper(BasePostsActivity.this, android.R.style.Theme_Holo_Light_Dialog), mOptions);
                MenuInflater inflater = popup.getMenuInflater();
                // Owners of the post get the self menu and others the general one; the id match
                // ignores case.
                if (currentUser.getId().equalsIgnoreCase(p.getUser_id())) {
                    inflater.inflate(R.menu.feedmenu_self, popup.getMenu());
                } else {
                    inflater.inflate(R.menu.feedmenu, popup.getMenu());
                }
                MenuItem staffPickItem = popup.getMenu().findItem(R.id.staffPick);

                // The staff pick button is only available to admin users
                if (currentUser.isAdmin()) {
                    if (p.isStaffPick()) {
                        staffPickItem.setTitle(R.string.unstaff_pick_it);
                    } else {
                        staffPickItem.setTitle(R.string.staff_pick_it);
                    }
                    staffPickItem.setVisible(true);
                } else {
                    staffPickItem.setVisible(false);
                }

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.share_link: {
                                shareLink(p);
                                break;
                            }

                            case R.id.reportItem: {
                                showReportPostPopUp(p);
                                break;
                            }

                            case R.id.staffPick: {
                                // The call is chosen from the local flag, and
                                // mRetrofitStaffPickListener does not change it, so the menu title
                                // stays as before until the post is reloaded.
                                if (!p.isStaffPick()) {
                                    MyApplication.getApplicationInstance().getFrontbackService().staffpick(String.valueOf(p.getId()),
                                            CurrentUser.getToken(BasePostsActivity.this), mRetrofitStaffPickListener);
                                } else {
                                    MyApplication.getApplicationInstance().getFrontbackService().unstaffpick(String.valueOf(p.getId()),
                                            CurrentUser.getToken(BasePostsActivity.this), mRetrofitStaffPickListener);
                                }
                                break;
                            }

                            case R.id.share_photo: {
                                // The target is kept in mPicassoSharePhotoTarget as it is created,
                                // and the loaded bitmap goes through sharePhoto; a failed load
                                // does nothing.
                                Picasso.with(BasePostsActivity.this)
                                        .load(p.getUrl())
                                        .into(mPicassoSharePhotoTarget = new Target() {
                                            @Override
                                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                                            }

                                            @Override
                                            public void onBitmapFailed(Drawable errorDrawable) {

                                            }

                                            @Override
                                            public void onBitmapLoaded(Bitmap bm, Picasso.LoadedFrom from) {
                                                sharePhoto(bm, p);
                                            }
                                        });
                                break;
                            }

                            case R.id.save_photo: {
                                // Saving reuses the shared field target, which writes the bitmap
                                // to the photo folder without sharing it.
                                Picasso.with(BasePostsActivity.this)
                                        .load(p.getUrl())
                                        .into(mPicassoSavePhotoTarget);
                                break;
                            }

                            case R.id.deleteItem: {
                                // A successful delete only shows a toast; the post stays in the
                                // adapter until the next refresh.
                                MyApplication.getApplicationInstance().getFrontbackService().deletePost(String.valueOf(p.getId()),
                                        CurrentUser.getToken(BasePostsActivity.this),
                                        new retrofit.Callback<Object>() {
                                            @Override
                                            public void failure(RetrofitError retrofitError) {
                                                Toast.makeText(BasePostsActivity.this, "Something went wrong, please retry again", Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void success(Object o, Response response) {
                                                Toast.makeText(BasePostsActivity.this, "The post was removed, it will disappear after refreshing the feed!", Toast.LENGTH_LONG).show();
                                            }
                                        });
                                break;
                            }
                        }

                        // Returning false reports the click as not consumed.
                        return false;
                    }
                });

                popup.show();
            }
        });
    }

    /**
     * Swaps the thumbnail in the expanded view for the full-size photo once the zoom-in ends; kept
     * in a field so Picasso's weak reference holds it.
     */
    private Target mPicassoTargetForFullResPhoto = new Target() {

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            Toast.makeText(BasePostsActivity.this, "Sorry, we couldn't load the high resolution photo.", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onBitmapLoaded(final Bitmap bmp, Picasso.LoadedFrom from) {
            // The bitmap is set through runOnUiThread so the view is touched on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mExpandedImageView.setImageBitmap(bmp);
                }
            });
        }
    };

    /**
     * Clears the full-screen flag and shows the action bar; called as soon as the zoom-out starts,
     * not when it ends.
     */
    private void switchToGrid() {
        mIsShowingFullscreenPost = false;
        getActionBar().show();
    }

    /**
     * Scales the expanded image from the thumbnail's on-screen bounds to fill the pull-to-refresh
     * layout, then fades in the like and post info panels and loads the full-size photo.
     */
    private void animateToFullScreenPost(final View thumbView, int position, final Post p) {
        if (mCurrentAnimator != null) {
            mCurrentAnimator.cancel();
        }

        // The thumbnail URL is loaded first so the image has content during the zoom; the
        // full-size URL follows when the animation ends.
        Picasso.with(this).load(p.getThumb_url()).into(mExpandedImageView);

        // Calculate the starting and ending bounds for the zoomed-in image.
        final Rect startBounds = new Rect();
        final Rect finalBounds = new Rect();
        final Point globalOffset = new Point();

        thumbView.getGlobalVisibleRect(startBounds);
        findViewById(R.id.ptr_layout)
                .getGlobalVisibleRect(finalBounds, globalOffset);
        // Shifting both rectangles by the layout's global offset puts them in the layout's own
        // coordinates, which View.X and View.Y use.
        startBounds.offset(-globalOffset.x, -globalOffset.y);
        finalBounds.offset(-globalOffset.x, -globalOffset.y);

        float startScale;
        // The start rectangle is widened or heightened to the final aspect ratio so uniform
        // scaling does not distort the image.
        if ((float) finalBounds.width() / finalBounds.height()
                > (float) startBounds.width() / startBounds.height()) {
            // Extend start bounds horizontally
            startScale = (float) startBounds.height() / finalBounds.height();
            float startWidth = startScale * finalBounds.width();
            float deltaWidth = (startWidth - startBounds.width()) / 2f;
            // Rect fields are ints, so these compound assignments cast the float delta and drop
            // its fraction.
            startBounds.left -= deltaWidth;
            startBounds.right += deltaWidth;
        } else {
            // Extend start bounds vertically
            startScale = (float) startBounds.width() / finalBounds.width();
            float startHeight = startScale * finalBounds.height();
            float deltaHeight = (startHeight - startBounds.height()) / 2f;
            startBounds.top -= deltaHeight;
            startBounds.bottom += deltaHeight;
        }

        // Show the zoomed-in view. When the animation begins, it will
        // position the zoomed-in view in the place of the thumbnail.
        mExpandedImageView.setVisibility(View.VISIBLE);
        mLikeInfoContainer.setVisibility(View.VISIBLE);
        mPostInfoContainer.setVisibility(View.VISIBLE);

        // Set the pivot point for SCALE_X and SCALE_Y transformations
        // to the top-left corner of the zoomed-in view (the default
        // is the center of the view).
        mExpandedImageView.setPivotX(0f);
        mExpandedImageView.setPivotY(0f);

        // Construct and run the parallel animation of the four translation and
        // scale properties (X, Y, SCALE_X, and SCALE_Y).
        AnimatorSet set = new AnimatorSet();
        // before() runs the two alpha fades once the four zoom animators finish, so the panels
        // appear after the image has landed; one-value alpha animators start from the views'
        // current alpha.
        set
                .play(ObjectAnimator.ofFloat(mExpandedImageView, View.X,
                        startBounds.left, finalBounds.left))
                .with(ObjectAnimator.ofFloat(mExpandedImageView, View.Y,
                        startBounds.top, finalBounds.top))
                .with(ObjectAnimator.ofFloat(mExpandedImageView, View.SCALE_X,
                        startScale, 1f))
                .with(ObjectAnimator.ofFloat(mExpandedImageView, View.SCALE_Y,
                        startScale, 1f))
                .before(ObjectAnimator.ofFloat(mLikeInfoContainer, View.ALPHA, 1f))
                .before(ObjectAnimator.ofFloat(mPostInfoContainer, View.ALPHA, 1f));
        set.setDuration(mShortAnimationDuration);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a finished zoom loads the full-size photo; a cancelled one just clears the
                // reference.
                mCurrentAnimator = null;
                Picasso.with(BasePostsActivity.this)
                        .load(p.getUrl())
                        .into(mPicassoTargetForFullResPhoto);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mCurrentAnimator = null;
            }
        });
        set.start();
        // Stored after start so a second thumbnail tap or the zoom-out listener can cancel this
        // set.
        mCurrentAnimator = set;

        // Upon clicking the zoomed-in image, it should zoom back down
        // to the original bounds and show the thumbnail instead of
        // the expanded image.
        final float startScaleFinal = startScale;
        // The listener captures this call's bounds and scale, so the image shrinks back to the
        // thumbnail it came from.
        mExpandedImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This local p is the tracking payload and shadows the post parameter inside the
                // listener.
                JSONObject p = new JSONObject();
                try {
                    p.put("type", mFeedType);
                } catch (JSONException e) {
                }
                MyApplication.getApplicationInstance().getMixpanelAPIInstance().track("Explore fullscreen close", p);

                if (mCurrentAnimator != null) {
                    mCurrentAnimator.cancel();
                }

                // Animate the four positioning/sizing properties in parallel,
                // back to their original values.
                AnimatorSet set = new AnimatorSet();
                // after() runs the panel fade-outs first, then the image shrinks to the captured
                // start bounds and scale.
                set.play(ObjectAnimator
                        .ofFloat(mExpandedImageView, View.X, startBounds.left))
                        .with(ObjectAnimator
                                .ofFloat(mExpandedImageView,
                                        View.Y, startBounds.top))
                        .with(ObjectAnimator
                                .ofFloat(mExpandedImageView,
                                        View.SCALE_X, startScaleFinal))
                        .with(ObjectAnimator
                                .ofFloat(mExpandedImageView,
                                        View.SCALE_Y, startScaleFinal))
                        .after(ObjectAnimator.ofFloat(mLikeInfoContainer, View.ALPHA, 0f))
                        .after(ObjectAnimator.ofFloat(mPostInfoContainer, View.ALPHA, 0f));
                set.setDuration(mShortAnimationDuration);
                set.setInterpolator(new DecelerateInterpolator());
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // End and cancel both reset the same views, so a zoom-out interrupted by a
                        // new zoom-in still leaves the thumbnail visible; the zoom-in then shows
                        // the views again.
                        thumbView.setAlpha(1f);
                        mExpandedImageView.setVisibility(View.GONE);
                        mLikeInfoContainer.setVisibility(View.GONE);
                        mPostInfoContainer.setVisibility(View.GONE);
                        mCurrentAnimator = null;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        thumbView.setAlpha(1f);
                        mExpandedImageView.setVisibility(View.GONE);
                        mLikeInfoContainer.setVisibility(View.GONE);
                        mPostInfoContainer.setVisibility(View.GONE);
                        mCurrentAnimator = null;
                    }
                });
                set.start();
                mCurrentAnimator = set;
                switchToGrid();
            }
        });
    }

    private void sharePhoto(Bitmap bm, Post p) {

        final String absolutePath = savePhotoToLibrary(bm);

        // A null path means saving the photo failed, so notify the user
        if (absolutePath != null) {

            Intent sendIntent = getSendIntent(p);
            sendIntent.setType("image/jpeg");
            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + absolutePath));
            startActivity(Intent.createChooser(sendIntent, getString(R.string.feed_share_photo)));

        } else {
            Toast.makeText(this, "Something went wrong, please retry again", Toast.LENGTH_SHORT).show();
        }
    }

    private void shareLink(Post p) {
        Intent sendIntent = getSendIntent(p);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getString(R.string.feed_share_photo)));
    }

    /**
     * Builds an ACTION_SEND intent whose text is the caption and a space when a caption exists,
     * then the permalink URL and a fixed hashtag; the caller sets the MIME type.
     */
    private Intent getSendIntent(Post post) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        StringBuilder txtToShare = new StringBuilder();
        if (post.getCaption() != null) {
            txtToShare.append(post.getCaption());
            txtToShare.append(" ");
        }
        txtToShare.append("http://photos.example/p/");
        txtToShare.append(post.getPermalink());
        txtToShare.append(" #frontback");
        sendIntent.putExtra(Intent.EXTRA_TEXT, txtToShare.toString());
        return sendIntent;
    }

    /**
     * Field target for the save menu item, held so Picasso's weak reference keeps it; the save
     * result is not reported.
     */
    private Target mPicassoSavePhotoTarget = new Target() {
        @Override
        public void onBitmapFailed(Drawable d) {
        }

        @Override
        public void onPrepareLoad(Drawable d) {
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            savePhotoToLibrary(bitmap);
        }
    };

    /**
     * Writes the bitmap as a timestamp-named JPEG, at quality 95, in a Frontback folder on
     * external storage. It returns null when the bitmap is null or recycled, or when writing fails.
     */
    private String savePhotoToLibrary(Bitmap picture) {
        String absolutePath = null;
        if (picture != null && !picture.isRecycled()) {
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Frontback/";
            File dir = new File(filePath);
            // The mkdirs result is not checked; if the folder is missing the stream open fails and
            // the method returns null.
            dir.mkdirs();

            // The current time in milliseconds names the file, so two saves in the same
            // millisecond would write the same file.
            File file = new File(dir, System.currentTimeMillis() + ".jpeg");
            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(file);

                picture.compress(Bitmap.CompressFormat.JPEG, 95, fOut);
                fOut.flush();
                // Closing here and again in finally is harmless, since closing an already closed
                // FileOutputStream does nothing.
                fOut.close();

            } catch (FileNotFoundException e) {
                return null;
            } catch (IOException e) {
                return null;
            } catch (Exception e) {
                return null;
            } finally {
                if (fOut != null) {
                    try {
                        fOut.close();
                    } catch (IOException e) {
                    }
                }
            }
            // Scanning the new file adds it to the media library so gallery apps list it; the
            // completion callback does nothing.
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
            absolutePath = file.getAbsolutePath();
        } else {
            Toast.makeText(this, "Something went wrong, please retry again", Toast.LENGTH_SHORT).show();
        }
        return absolutePath;
    }

    /**
     * Asks for confirmation before reporting the post; only Yes sends the report, and a failed
     * request shows nothing.
     */
    private void showReportPostPopUp(final Post p) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getString(R.string.feed_report_popup_title));
        builder.setMessage(getString(R.string.feed_report_popup_text));

        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                MyApplication.getApplicationInstance().getFrontbackService().reportPost(String.valueOf(p.getId()),
                        CurrentUser.getToken(BasePostsActivity.this),
                        new retrofit.Callback<Object>() {
                            @Override
                            public void failure(RetrofitError retrofitError) {
                            }

                            @Override
                            public void success(Object o, Response response) {
                                Toast.makeText(BasePostsActivity.this, getString(R.string.feed_reported), Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });

        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Styles each tag and mention range in the caption's current text; offsets are character
     * positions with end exclusive.
     */
    private void formatCaption(Post post, TextView caption) {
        if (caption != null) {
            SpannableString text = new SpannableString(caption.getText().toString());

            try {
                // One bad offset ends the loop, so later tags are left plain; mentions have their
                // own try block and are still styled.
                if (post.getTags() != null)
                for (Hashtag hash : post.getTags()) {
                    text.setSpan(
                            new TextAppearanceSpan(this, R.style.HashtagStyle),
                            hash.getOffsetstart(),
                            hash.getOffsetend(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                }
            } catch (IndexOutOfBoundsException e) {
                // The tag was malformed
            }

            try {
                if (post.getUserMentions() != null)
                for (Mention hash : post.getUserMentions()) {
                    text.setSpan(
                            new TextAppearanceSpan(this, R.style.HashtagStyle),
                            hash.getOffsetstart(),
                            hash.getOffsetend(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                }
            } catch (IndexOutOfBoundsException e) {
                // The user handler was malformed
            }

            caption.setText(text, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Returns the first tag whose range strictly contains offset, or null. Example: start 5 and
     * end 10 match offsets 6 to 9, not 5 or 10.
     */
    private Hashtag isInsideHashtag(Post post, int offset) {
        if (post.getTags() != null)
            for (Hashtag hash : post.getTags()) {
                if (hash.getOffsetstart() < offset &&
                        hash.getOffsetend() > offset) {
                    return hash;
                }
            }
        return null;
    }

    /**
     * Same strict range test as isInsideHashtag, applied to mentions.
     */
    private Mention isInsideMention(Post post, int offset) {
        if (post.getUserMentions() != null)
            for (Mention m : post.getUserMentions()) {
                if (m.getOffsetstart() < offset &&
                        m.getOffsetend() > offset) {
                    return m;
                }
            }
        return null;
    }

    /**
     * Logs the tracking event for the chosen mode and opens the reactions screen with post and
     * author details; request code 1214 makes onActivityResult refresh the pager when it returns.
     */
    private void startReactionsActivity(Post p, boolean cameraPreviewMode, boolean loadReactionsAfterPosting) {
        final String mpEvent;
        if (cameraPreviewMode) {
            mpEvent = "Reactions capture start";
        } else {
            mpEvent = "Reactions start";
        }

        MyApplication.getApplicationInstance().getMixpanelAPIInstance().track(mpEvent, null);

        Intent i = new Intent(BasePostsActivity.this, ReactionsActivity.class);
        i.putExtra(getString(R.string.extra_post_id), String.valueOf(p.getId()));
        i.putExtra(getString(R.string.extra_user_id), String.valueOf(p.getUser_id()));
        i.putExtra(getString(R.string.extra_username), p.getUsername());
        i.putExtra(getString(R.string.extra_open_reactions_in_preview_mode), cameraPreviewMode);
        i.putExtra(getString(R.string.extra_load_reactions_after_posting), loadReactionsAfterPosting);
        startActivityForResult(i, 1214);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }

    /**
     * Shared by the pick and unpick calls; neither callback acts on the outcome.
     */
    private retrofit.Callback<Object> mRetrofitStaffPickListener = new retrofit.Callback<Object>() {
        @Override
        public void success(Object o, Response response) {

        }

        @Override
        public void failure(RetrofitError retrofitError) {

        }
    };
}
