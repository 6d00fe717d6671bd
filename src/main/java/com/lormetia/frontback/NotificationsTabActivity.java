/*
 * Hosts the notification tabs: a ViewPager with an icon tab strip shows one NotificationsFragment
 * per entry of mNotificationTypes, with icons from mTabIcons and analytics labels from
 * mMetricsEvents, all three indexed by tab position. Each page selection is tracked in Mixpanel as
 * "Notification tapped" with the tab's label, and the first page is reported once during onCreate.
 * Drawer setup comes from AbstractNavDrawerActivity, and the activity listens on the event bus to
 * finish on logout.
 */
package com.lormetia.frontback;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.lormetia.frontback.bus.LogoutEvent;
import com.lormetia.frontback.navigation.AbstractNavDrawerActivity;
import com.lormetia.frontback.navigation.NavDrawerActivityConfiguration;
import com.lormetia.frontback.navigation.NavDrawerItem;
import com.squareup.otto.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsTabActivity extends AbstractNavDrawerActivity {

    private ViewPager mViewPager;
    private PagerSlidingTabStrip mIndicator;

    private PagerAdapter mTabsAdapter;

    /**
     * Its length sets the tab count, so the two arrays below must keep the same length and order.
     */
    private int[] mTabIcons = {R.drawable.ic_notifications_all, R.drawable.ic_notifications_reaction, R.drawable.ic_notifications_like,
            R.drawable.ic_notifications_mention, R.drawable.ic_notifications_follower, R.drawable.ic_action_device_access_camera_black};

    /**
     * Null at position 0 makes the first tab show all notification types.
     */
    private String[] mNotificationTypes = {null, "reaction", "like", "mention", "follow", "post_upload"};

    /**
     * Analytics label per tab; position 0 uses "general" because its type is null.
     */
    private String[] mMetricsEvents = {"general", "reaction", "like", "mention", "follow", "post_upload"};

    /**
     * The bounds check uses mTabIcons.length before indexing mMetricsEvents, which holds only
     * while the arrays stay the same length. A JSONException is ignored, so the event is still
     * tracked, just without properties.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int idx) {
            if (idx < mTabIcons.length) {
                JSONObject mpProperties = new JSONObject();
                try {
                    mpProperties.put("type", mMetricsEvents[idx]);
                } catch (JSONException e) {
                    /* NOP */
                }

                MyApplication.getApplicationInstance().getMixpanelAPIInstance()
                        .track("Notification tapped", mpProperties);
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
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            MyApplication.getBusInstance().unregister(this);
        } catch (Exception e) {
            /* NOP */
        }
    }

    @Subscribe
    public void onLogoutEvent(LogoutEvent event) {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, where any exception from the bus is
        // swallowed.
        MyApplication.getBusInstance().register(this);

        ActionBar ab = getActionBar();
        ab.setTitle(getString(R.string.title_activity_notifications));
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);

        mViewPager = (ViewPager) findViewById(R.id.vp);
        mIndicator = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        mTabsAdapter = new PagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mTabsAdapter);

        mIndicator.setViewPager(mViewPager);
        mIndicator.setOnPageChangeListener(mOnPageChangeListener);

        // Report the initially shown first page
        mOnPageChangeListener.onPageSelected(0);
    }

    @Override
    protected NavDrawerActivityConfiguration getNavDrawerConfiguration() {
        NavDrawerActivityConfiguration navDrawerConfiguration = getBaseNavDrawerConfiguration();

        navDrawerConfiguration.setContentLayout(R.layout.activity_new_friends);
        navDrawerConfiguration.setDrawerCloseDesc(R.string.notifications_activity_title);

        return navDrawerConfiguration;
    }

    @Override
    protected void onNavItemSelected(int id) {
        startSideMenuActivity(id, 105);
    }

    @Override
    protected NavDrawerItem[] getNavDrawerItems() {
        return getNavDrawerItemsHack();
    }

    /**
     * Item ids equal positions, so the FragmentManager tag for each page is fixed by position and
     * getItem runs only when no fragment is stored for that position yet. POSITION_NONE makes the
     * pager treat every page as changed whenever the data set changes.
     */
    private class PagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            // Builds a fresh fragment whose type matches the tab position, null included.
            return NotificationsFragment.newInstance(mNotificationTypes[index]);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            return obj;
        }

        @Override
        public int getCount() {
            return mTabIcons.length;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getPageIconResId(int position) {
            // Supplies the tab strip icon for each position from the same array that sets the
            // count.
            return mTabIcons[position];
        }
    }
}
