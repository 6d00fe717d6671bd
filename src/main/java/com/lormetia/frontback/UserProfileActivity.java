/*
 * Shows one user's profile and posts in a pager, and pages in older posts as the reader reaches
 * the end. onCreate checks the user passed in the intent, builds the Retrofit service, fetches the
 * first page, and registers with the Otto bus; onDestroy unregisters. One feed callback serves
 * both the first and the older pages: it copies profile fields from the response meta into mUser,
 * stores the next cursor and appends the posts to the adapter. currentItemIndex sets which action
 * bar items show. The settings item opens a block/unblock dialog that flips the local blocking
 * flag at once and flips it back if the request fails.
 */
package com.lormetia.frontback;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
import com.lormetia.frontback.bus.ReactionEvent;
import com.lormetia.frontback.model.FeedResults;
import com.lormetia.frontback.model.Post;
import com.lormetia.frontback.model.User;
import com.lormetia.frontback.tools.GsonUtil;
import com.lormetia.frontback.tools.MixpanelEvents;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

/**
 * Display a user feed
 *
 * Accepts the following extras:
 *
 * - R.string.extra_user: the user to fetch the feed from
 */
public class UserProfileActivity extends FragmentActivity {

    public static final String LOG_TAG = UserProfileActivity.class.getSimpleName();

    /**
     * Built only when the user extra has a usable id; otherwise it stays null, and the settings
     * action checks for that before opening the dialog.
     */
    private RequestUtils.FrontbackService mFrontbackService;
    private PostsPagerAdapter adapter;
    /**
     * Cursor for the next older page, taken from meta.next_before_id of the latest response; null
     * until a response with meta arrives.
     */
    private String nextIndex;
    /**
     * Cursor of the older-posts request in flight, compared with nextIndex so the same page is not
     * requested twice; both feed callbacks clear it.
     */
    private String mRequestedBeforeId;
    private User mUser;
    private DirectionalViewPager pager;
    private View mLoadingProgress;

    /**
     * Positions at or past this value show the go-to-top and share items; position 0 shows the
     * settings item instead.
     */
    private final int NUMBER_OF_POSTS_BEFORE_SHOWING_UP_NAVIGATION=1;
    /**
     * Last selected pager position; the share handler maps position n to adapter post n - 1, so
     * position 0 has no post.
     */
    private int currentItemIndex = 0;

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // prevents "Otto event bus not registered" Exception
            MyApplication.getBusInstance().unregister(this);
        } catch(Exception e) {
            //just do nothing here...
        }
    }

    @Subscribe
    public void onReactionEvent(ReactionEvent event){
        // The adapter is null when onCreate rejected the user extra, because it is only created in
        // the valid branch.
        if(adapter != null) {
            adapter.updateReactionsCount(event.getPost());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so that it replaces the exit animation of the finishing activity.
        overridePendingTransition(R.anim.activity_open_scale,R.anim.activity_close_translate);
    }

    // OnPageChangeListener interface

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int pos) {
            final int itemCount = adapter.getCount();
            // The pager is on the last item, load more
            if (pos == itemCount - 1 && (nextIndex == null || !nextIndex.equals(mRequestedBeforeId))) {
                mRequestedBeforeId = nextIndex;
                mFrontbackService.userfeedOlderPosts(String.valueOf(mUser.getId()), CurrentUser.getToken(
                        UserProfileActivity.this), nextIndex, mRetrofitFeedListener);
            }

            // Stored before the menu is invalidated so that onCreateOptionsMenu reads the new
            // position.
            currentItemIndex = pos;

            MixpanelEvents.trackPostView(null);

            // The condition holds for position 0 and every position from 1 up, so the menu is
            // rebuilt after each selection.
            if(currentItemIndex >= NUMBER_OF_POSTS_BEFORE_SHOWING_UP_NAVIGATION || currentItemIndex == 0){
                invalidateOptionsMenu();
            }

            // Turning to any page brings back a hidden action bar and system bars.
            if(!isUIVisible()) {
                showUI();
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    // Retrofit HTTP callback

    /**
     * This callback is used when loading the feed and its older posts
     */
    private retrofit.Callback<FeedResults> mRetrofitFeedListener
            = new retrofit.Callback<FeedResults>() {

        @Override
        public void success(FeedResults feedResults, Response response) {
            // Clearing the in-flight cursor lets the next selection of the last page request
            // again.
            mRequestedBeforeId = null;
            mLoadingProgress.setVisibility(View.GONE);

            List<Post> posts = new ArrayList<Post>();
            // On a null body the progress view is still hidden, but nothing is added and mUser is
            // not changed.
            if (feedResults != null) {
                if (feedResults.meta != null) {
                    nextIndex = String.valueOf(feedResults.meta.next_before_id);
                    mUser.setName(feedResults.meta.name);
                    mUser.setBio(feedResults.meta.bio);
                    mUser.setIsFollowing(feedResults.meta.is_following);
                    mUser.setAvatar_url(feedResults.meta.avatar_url);
                    mUser.setLocation(feedResults.meta.location);
                    mUser.setIsBlocking(feedResults.meta.is_blocking);
                }
                if (feedResults.posts != null && feedResults.posts.size() > 0) {
                    posts.addAll(feedResults.posts);
                }
                // Set to the number of posts in this one response, so an older-page response
                // overwrites it with that page's size.
                mUser.setPosts_count(posts.size());
                // The refreshed user goes to the adapter before the new posts are appended.
                adapter.setUser(mUser);
                adapter.addItems(posts);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // Clearing the cursor here means selecting the last page again retries the same
            // request.
            mRequestedBeforeId = null;
            mLoadingProgress.setVisibility(View.GONE);

            // If the internet is down show Error Toast
            if (error.isNetworkError()) {
                Toast.makeText(
                        UserProfileActivity.this,
                        getString(R.string.is_your_internet_working),
                        Toast.LENGTH_LONG).show();
            }
            else if (error.getResponse() !=null && error.getResponse().getStatus() == 404) {
                Toast.makeText(
                        UserProfileActivity.this,
                        "Apologies, the user was not found.",
                        Toast.LENGTH_LONG).show();
            }
            else {
                Toast.makeText(
                        UserProfileActivity.this,
                        "Apologies, there was an error while retrieving the feed.",
                        Toast.LENGTH_LONG).show();
            }
        }
    };

    // Activity overriden methods

    @Override
    protected void onActivityResult(int requestCode, int result, Intent data) {
        super.onActivityResult(requestCode, result, data);

        // Request code 1212 rebuilds the profile only when the result is RESULT_OK; 1214 shows the
        // UI again and redraws the pages whatever the result.
        if (requestCode == 1212) {
            if (result == Activity.RESULT_OK) {
                // Refresh the feed
                refreshProfile();
            }
        }
        else if(requestCode == 1214){
            showUI();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.user_profile, menu);


        MenuItem goToTopItem = menu.findItem(R.id.navigate_to_top_action);
        MenuItem settingsItem = menu.findItem(R.id.settings_action);
        MenuItem shareItem = menu.findItem(R.id.share_action);

        // At position 1 or more, share and go-to-top show and settings is hidden.
        if(currentItemIndex >= NUMBER_OF_POSTS_BEFORE_SHOWING_UP_NAVIGATION){

            goToTopItem.setVisible(true);
            settingsItem.setVisible(false);
            shareItem.setVisible(true);

        }
        else {
            goToTopItem.setVisible(false);
            shareItem.setVisible(false);

            // Settings shows when there is no signed-in user, no profile user, or the ids differ,
            // so it is hidden only on the signed-in user's own profile.
            if (CurrentUser.getInstance(this) == null || mUser == null ||
                    !CurrentUser.getInstance(this).getId().equals(mUser.getId())) {
                settingsItem.setVisible(true);
            }
            else {
                settingsItem.setVisible(false);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == android.R.id.home){
            finish();
            overridePendingTransition(R.anim.activity_open_scale,R.anim.activity_close_translate);
            return true;
        }
        else if(item.getItemId() == R.id.share_action){
            Intent sendIntent = new Intent();
            sendIntent.setType("text/plain");
            sendIntent.setAction(Intent.ACTION_SEND);

            // The intent above is built even here, but at position 0 it is never sent.
            if(currentItemIndex == 0) {
                Toast.makeText(this,"Coming soon!",Toast.LENGTH_SHORT).show();
            }
            else{
                // Example: at position 3 this shares adapter item 2; the text is the caption and a
                // space when present, then the permalink URL and the hashtag.
                Post post = adapter.getItem(currentItemIndex - 1);
                StringBuilder txtToShare = new StringBuilder();

                if(post.getCaption() != null) {
                    txtToShare.append(post.getCaption());
                    txtToShare.append(" ");
                }
                txtToShare.append("http://frontback.me/p/");
                txtToShare.append(post.getPermalink());
                txtToShare.append(" #frontback");
                sendIntent.putExtra(Intent.EXTRA_TEXT, txtToShare.toString());
                startActivity(Intent.createChooser(sendIntent,getString(R.string.feed_share_photo)));
            }

        }
        else if(item.getItemId() == R.id.navigate_to_top_action){
            // While the action bar is hidden the tap is consumed without scrolling.
            if(!isUIVisible()){
                return true;
            }

            pager.setCurrentItem(0);
            // Hidden at once; the page change that follows rebuilds the menu anyway.
            item.setVisible(false);
        }
        else if(item.getItemId() == R.id.settings_action && mFrontbackService != null){
            showOptions();
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any early exit, so the unregister in onDestroy has a matching
        // registration even when the user extra is rejected.
        MyApplication.getBusInstance().register(this);
        overridePendingTransition(R.anim.activity_open_translate,
                R.anim.activity_close_scale);
        setContentView(R.layout.activity_posts);

        mUser = getIntent().getParcelableExtra(getString(R.string.extra_user));

        // The id must be non-null, not blank and not the text "null" in any case; otherwise only a
        // toast shows, and the pager, adapter and service stay unset.
        if (mUser != null && mUser.getId() != null && !"".equalsIgnoreCase(mUser.getId().trim())
					&& !"null".equalsIgnoreCase(mUser.getId())) {

            // Show the Up button in the action bar.
            ActionBar ab = getActionBar();
            ab.setTitle("");
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);

            // setHomeAsUpIndicator is only available from API level 18.
            if(Build.VERSION.SDK_INT >= 18) {
                ab.setHomeAsUpIndicator(R.drawable.ic_back);
            }

            // Bind to the API
            mFrontbackService = new RestAdapter.Builder()
                    .setEndpoint(RequestUtils.getFrontbackAPIServer())
                    .setConverter(new GsonConverter(GsonUtil.newGson()))
                    .build()
                    .create(RequestUtils.FrontbackService.class);

            mLoadingProgress = findViewById(R.id.pb);

            // Feed pager
            pager = (DirectionalViewPager) findViewById(R.id.ptr_pager);
            pager.setOnPageChangeListener(mOnPageChangeListener);

            // The field is typed as PostsPagerAdapter but holds a ProfilePagerAdapter.
            adapter = new ProfilePagerAdapter(this);
            pager.setAdapter(adapter);

            // Fetch the feed
			mLoadingProgress.setVisibility(View.VISIBLE);
			// The progress view stays visible until one of the two feed callbacks hides it.
			mFrontbackService.userfeed(String.valueOf(mUser.getId()), CurrentUser.getToken(this),
                    mRetrofitFeedListener);
        } else{
			Toast.makeText(this,
					"Apologies, this user doesn't exist on Frontback.", Toast.LENGTH_LONG)
					.show();
        }
    }

    public void hideUI() {
        getActionBar().hide();
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    public void showUI(){
        getActionBar().show();
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * Visibility is judged by the action bar alone, not the system bars.
     */
    public boolean isUIVisible(){
        return getActionBar().isShowing();
    }

    /**
     * super is not called, so no state at all is written to the bundle, including the framework's
     * own view state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Do nothing
    }

    /**
     * A fresh adapter drops every loaded page; the position resets to 0 and the menu is rebuilt
     * before the first page is fetched again.
     */
    public void refreshProfile() {
        adapter = new ProfilePagerAdapter(this);
        pager.setAdapter(adapter);
        currentItemIndex = 0;
        invalidateOptionsMenu();
        mFrontbackService.userfeed(String.valueOf(mUser.getId()), CurrentUser.getToken(this),
                mRetrofitFeedListener);
    }

    private void showOptions(){

        final String blockUserStr = getString(R.string.profile_popup_block_user);
        final String unblockUserStr = getString(R.string.profile_popup_unblock_user);

        // A single item whose label depends on the current blocking flag: unblock when blocking,
        // block otherwise.
        final String [] items = {
                mUser.isIsBlocking() ? unblockUserStr : blockUserStr
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getString(R.string.profile_options))
               .setItems(items, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int which) {
                       // The tapped label is compared with the two strings to choose between the
                       // block and unblock requests.
                       if(blockUserStr.equalsIgnoreCase(items[which])) {

                           mFrontbackService.blockUser(mUser.getId(),
                                   CurrentUser.getToken(UserProfileActivity.this), new retrofit.Callback<Object>() {
                                       @Override
                                       public void success(Object results, Response response) {
                                           Toast.makeText(UserProfileActivity.this,
                                                   getString(R.string.profile_user_blocked),Toast.LENGTH_LONG).show();
                                       }

                                       @Override
                                       public void failure(RetrofitError err) {
                                           // Reverses the optimistic toggle made below, so the
                                           // flag matches the server again.
                                           mUser.toggleBlocking();
                                           Toast.makeText(UserProfileActivity.this,
                                                   "Apologies, the request could not be completed.",Toast.LENGTH_LONG).show();
                                       }
                                   });
                       }
                       else if(unblockUserStr.equalsIgnoreCase(items[which])){

                           mFrontbackService.unblockUser(mUser.getId(),
                                   CurrentUser.getToken(UserProfileActivity.this), new retrofit.Callback<Object>() {
                                       @Override
                                       public void success(Object results, Response response) {
                                           Toast.makeText(UserProfileActivity.this,
                                                   getString(R.string.profile_user_unblocked),Toast.LENGTH_LONG).show();
                                       }

                                       @Override
                                       public void failure(RetrofitError err) {
                                           mUser.toggleBlocking();
                                           Toast.makeText(UserProfileActivity.this,
                                                   "Apologies, the request could not be completed.",Toast.LENGTH_LONG).show();
                                       }
                                   });

                       }

                       // Runs right after the request is sent, before any reply. Example: flag
                       // false, block is chosen, the flag becomes true, and a failure sets it back
                       // to false.
                       mUser.toggleBlocking();
                   }
               });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

}
