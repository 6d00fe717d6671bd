/*
 * Shows a five-tab pager of user lists (suggested, Facebook, Twitter, Instagram, contacts) inside
 * the navigation-drawer screen, and links social accounts from it. onCreate builds the pager, the
 * tab strip and a Retrofit service. Sign-in results come back to onActivityResult, which stores
 * the account locally, sends it to the server and swaps in a fresh list fragment for that tab.
 * Fragment swaps rely on the container ids that the pager adapter records as it instantiates each
 * tab. A logout event on the application bus closes the screen, and the bus registration made in
 * onCreate is undone in onDestroy.
 */
package com.lormetia.frontback;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.API.RequestUtils;
import com.lormetia.frontback.bus.LogoutEvent;
import com.lormetia.frontback.fragments.ListOfUsersFragment;
import com.lormetia.frontback.model.Authentication;
import com.lormetia.frontback.model.AuthenticationParam;
import com.lormetia.frontback.navigation.AbstractNavDrawerActivity;
import com.lormetia.frontback.navigation.NavDrawerActivityConfiguration;
import com.lormetia.frontback.navigation.NavDrawerItem;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.util.concurrent.ConcurrentHashMap;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

public class AddFriendsActivity extends AbstractNavDrawerActivity {

    /**
     * Tab labels in pager order. getCount takes its length, so adding a tab means extending this
     * array, mMetricsEvents and the switch in getItem together.
     */
    private String[] mTabTitles = new String[]{"SUGGESTED", "FACEBOOK", "TWITTER", "INSTAGRAM", "IN YOUR CONTACTS"};
    /**
     * Event name per tab position, read by onPageSelected. It must keep the same length and order
     * as mTabTitles; e.g. position 4 tracks "Add Friends contacts start".
     */
    private String[] mMetricsEvents = {"suggested", "facebook", "twitter", "instagram", "contacts"};
    private ViewPager mViewPager;
    private PagerSlidingTabStrip mIndicator;
    private PagerAdapter mTabsAdapter;
    private RequestUtils.FrontbackService mFrontbackService;
    private RestAdapter mRestAdapter;
    /**
     * Read from the launching intent in onCreate. When true, the screen opens on the Facebook tab
     * and shows the done action.
     */
    private boolean mComingFromFindFriendsPopup;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Otto throws when unregistering an object that is not registered, for example if
        // onCreate did not get as far as registering, so the failure is swallowed.
        try {
            MyApplication.getBusInstance().unregister(this);
        } catch (Exception e) {
           //ignore
        }
    }

    /**
     * Delivered through the application bus only while this activity is registered, which is from
     * onCreate until onDestroy.
     */
    @Subscribe
    public void onLogoutEvent(LogoutEvent e) {
        //finish the activity if we're logged out
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (mComingFromFindFriendsPopup) {
            getMenuInflater().inflate(R.menu.add_friends, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The done item is inflated only when launched from the find-friends popup. It reports
        // RESULT_OK to the caller before closing.
        if (item.getItemId() == R.id.action_done) {
            setResult(RESULT_OK);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Filled per request code below: the tab index to refresh, the provider type, the extra
        // key holding the token, and the provider name stored in the Authentication.
        int indexFragmentToReplace = -1;
        String tokenKey = null;
        String token = null;
        String uid = null;
        String secret = null;
        String fragmentTypeFinal = null;

        if (resultCode == RESULT_OK) {
            // Facebook sign-in uses tab 1 and reads its token from the "result" extra. Execution
            // then passes the checks below, none of which match, and reaches the shared send step.
            if (requestCode == ListOfUsersFragment.REQUEST_CODE_AUTH_FACEBOOK) {
                indexFragmentToReplace = 1;
                fragmentTypeFinal = "facebook";
                tokenKey = "result";
                token = "facebook";
        }

        // Disconnecting drops the local authentication first, then asks the server. Either way
        // mRetrofitRemoveFacebookAuthListener rebuilds the visible tab.
        if (requestCode == ListOfUsersFragment.REQUEST_CODE_DISCONNECT_FACEBOOK) {
            CurrentUser.getInstance(this).deleteAuthentication("facebook");
            mFrontbackService.removeSocialAuth("facebook", CurrentUser.getToken(this), mRetrofitRemoveFacebookAuthListener);
            // Returning here skips the shared send step below, which only applies to sign-ins.
            return;

        } else if (requestCode == ListOfUsersFragment.REQUEST_CODE_AUTH_INSTAGRAM) {
            indexFragmentToReplace = 3;
            fragmentTypeFinal = "instagram";
            tokenKey = "result";
            token = "instagram";

        } else if (requestCode == ListOfUsersFragment.REQUEST_CODE_AUTH_TWITTER) {
                // Twitter is the only provider that also returns a uid and a secret, and its token
                // sits under "token" rather than "result".
                indexFragmentToReplace = 2;
                fragmentTypeFinal = "twitter";
                tokenKey = "token";
                token = "twitter";
                uid = data.getStringExtra("uid");
                secret = data.getStringExtra("secret");
            }

            String extra = data.getStringExtra(tokenKey);

            // Provider name, uid, token extra and secret are passed in that order, and the last
            // three arguments are null. For Facebook and Instagram the uid and secret stay null.
            // The account is stored locally before the server confirms it.
            final Authentication auth = new Authentication(token, uid, extra, secret, null, null, null);
            CurrentUser.getInstance(this).addAuthentication(auth);

            // Copies into final locals, since the anonymous callback can only capture variables
            // that are never reassigned, and the ones above are.
            final int indexFragmentToReplaceFinal = indexFragmentToReplace;
            final String fragmentTypeFinalFinal = fragmentTypeFinal;
            mFrontbackService.sendAuth(CurrentUser.getToken(this), new AuthenticationParam(auth), new Callback<AuthenticationParam>() {
                @Override
                public void failure(RetrofitError error) {
                    // Rolls back the local authentication added above, keyed by provider type, so
                    // local state again matches the server.
                    CurrentUser.getInstance(AddFriendsActivity.this).deleteAuthentication(fragmentTypeFinalFinal);
                    Toast.makeText(AddFriendsActivity.this, "Apologies, something went wrong. Please retry later.", Toast.LENGTH_LONG).show();
                }

                @Override
                public void success(AuthenticationParam res, Response response) {
                    //recreate the fragment to update the list of users
                    ListOfUsersFragment newFragment = new ListOfUsersFragment();
                    newFragment.setType(fragmentTypeFinalFinal);
                    // Unlike recreateFragments, this targets the tab that was linked, not the one
                    // on screen. commitAllowingStateLoss lets it run even if the response arrives
                    // after state is saved.
                    getSupportFragmentManager().beginTransaction().replace(mTabsAdapter.getContainerId(indexFragmentToReplaceFinal), newFragment).commitAllowingStateLoss();
                    // Because getItemPosition returns POSITION_NONE, this makes the pager rebuild
                    // its pages instead of keeping the old ones.
                    mTabsAdapter.notifyDataSetChanged();
                }
            });
        } else {
            // Any result other than RESULT_OK lands here, including a user backing out of a
            // sign-in or disconnect screen.
            Toast.makeText(this, "Apologies, something went wrong. Please retry later.", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Both outcomes call recreateFragments with "facebook", which replaces whichever tab is on
     * screen.
     */
    private Callback<Object> mRetrofitRemoveFacebookAuthListener = new Callback<Object>() {
        @Override
        public void success(Object res, Response response) {
            recreateFragments("facebook");
        }

        @Override
        public void failure(RetrofitError error) {
            if (error.isNetworkError()) {
            }
            recreateFragments("facebook");
        }
    };


    /**
     * Replaces the tab currently shown, whatever tab type is passed. Uses commitAllowingStateLoss(),
     * so it may run after the activity saves its state.
     */
    public void recreateFragments(String type) {
        ListOfUsersFragment newFragment = new ListOfUsersFragment();
        newFragment.setType(type);

        // getContainerId needs this position to have been instantiated, which holds for the page
        // currently displayed.
        int currentFragmentIndex = mViewPager.getCurrentItem();
        getSupportFragmentManager().beginTransaction().replace(mTabsAdapter.getContainerId(currentFragmentIndex), newFragment).commitAllowingStateLoss();
        mTabsAdapter.notifyDataSetChanged();
    }

    /**
     * Builds one ListOfUsersFragment per tab and records where each was placed, so the activity
     * can replace it later. Every page is reported as changed, so each notifyDataSetChanged
     * rebuilds all of them.
     */
    private class PagerAdapter extends FragmentPagerAdapter {

        /**
         * Maps position to container view id. It is filled in instantiateItem, so a position has
         * an entry only after the pager has instantiated that page.
         */
        private ConcurrentHashMap<Integer, Integer> mContainerIdHash = new ConcurrentHashMap<Integer, Integer>();

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            ListOfUsersFragment f = new ListOfUsersFragment();
            // Positions follow mTabTitles; e.g. index 2 (TWITTER) gets type "twitter". getCount
            // limits indexes to 0–4, so every index has a case.
            switch (index) {
                case 0:
                    f.setType("suggested");
                    break;
                case 1:
                    f.setType("facebook");
                    break;
                case 2:
                    f.setType("twitter");
                    break;
                case 3:
                    f.setType("instagram");
                    break;
                case 4:
                    f.setType("contacts");
                    break;
            }
            return f;

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Recorded on every instantiation, so the id is present for any page the pager has
            // shown.
            mContainerIdHash.put(position, container.getId());

            return super.instantiateItem(container, position);
        }

        @Override
        public int getCount() {
            return mTabTitles.length;
        }

        public int getContainerId(int position) {
            // Unboxing throws NullPointerException if the pager has not yet instantiated this
            // position.
            return mContainerIdHash.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Gives a stable id per position. FragmentPagerAdapter builds its fragment tags from
            // it.
            return position;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager every page is gone after notifyDataSetChanged, so all
            // pages are re-instantiated.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabTitles[position];
        }
    }

    /**
     * Tracks one analytics event each time a tab is shown. The tab strip forwards pager changes to
     * it.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Guards the index into mMetricsEvents, which is as long as mTabTitles; e.g. position
            // 1 tracks "Add Friends facebook start".
            if (position < mTabTitles.length) {
                String event = mMetricsEvents[position];
                MyApplication.getApplicationInstance().getMixpanelAPIInstance().track(String.format("Add Friends %s start", event), null);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Registered first, so onDestroy has a registration to undo. From here on the bus delivers
        // LogoutEvent to onLogoutEvent.
        MyApplication.getBusInstance().register(this);

        ActionBar ab = getActionBar();
        ab.setTitle(getString(R.string.title_activity_add_friends));
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);

        mViewPager = (ViewPager) findViewById(R.id.vp);
        mIndicator = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        mTabsAdapter = new PagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mTabsAdapter);
        // The strip reads page titles through the pager's adapter, so the adapter must be set
        // before this call.
        mIndicator.setViewPager(mViewPager);

        // Builds the service that onActivityResult uses to send and remove social authentications.
        // Responses are parsed with Gson.
        mRestAdapter = new RestAdapter.Builder()
            .setEndpoint(RequestUtils.getFrontbackAPIServer())
            .setConverter(new GsonConverter(new Gson()))
            .build();
        mFrontbackService = mRestAdapter.create(RequestUtils.FrontbackService.class);

        // Set on the strip rather than the pager, because setViewPager installs the strip's own
        // listener on the pager and forwards events to this one.
        mIndicator.setOnPageChangeListener(mOnPageChangeListener);

        mComingFromFindFriendsPopup = getIntent().getBooleanExtra(getString(R.string.extra_is_coming_from_find_friends_popup), false);

        // Moving to tab 1 fires onPageSelected and its tracking. Staying on tab 0 fires no event,
        // so the listener is called by hand.
        if (mComingFromFindFriendsPopup) {
            mViewPager.setCurrentItem(1, true);
        } else {
            mOnPageChangeListener.onPageSelected(0);
        }
    }

    @Override
    protected NavDrawerActivityConfiguration getNavDrawerConfiguration() {
        // Starts from the base drawer configuration and only swaps in this screen's layout and
        // drawer description.
        NavDrawerActivityConfiguration navDrawerConfiguration = getBaseNavDrawerConfiguration();
        navDrawerConfiguration.setContentLayout(R.layout.activity_new_friends);
        navDrawerConfiguration.setDrawerCloseDesc(R.string.title_activity_add_friends);

        return navDrawerConfiguration;
    }

    @Override
    protected void onNavItemSelected(int id) {
        startSideMenuActivity(id, 106);
    }

    @Override
    protected NavDrawerItem[] getNavDrawerItems() {
        return getNavDrawerItemsHack();
    }


}
