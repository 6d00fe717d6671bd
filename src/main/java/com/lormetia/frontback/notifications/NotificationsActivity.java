/*
 * Hosts four notification lists in a swipeable pager and keeps a bottom navigation bar in step
 * with it both ways: picking a tab moves the pager, and settling on a page selects the matching
 * tab. onCreate injects dependencies from the user component before inflating the layout and
 * binding views, and onDestroy clears that component again. The options menu adds one entry that
 * opens push settings, and the start, resume and create callbacks record timings before delegating
 * to the superclass.
 */
package com.lormetia.frontback.notifications;

import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.API.interactions.NotificationHelper;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.activities.ToolbarActivity;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.settings.SettingsActivity;
import com.google.firebase.perf.metrics.AppStartTrace;

public class NotificationsActivity extends ToolbarActivity
        implements BottomNavigationView.OnNavigationItemSelectedListener, ViewPager.OnPageChangeListener {

    /**
     * Set by the user component's inject call in onCreate.
     */
    NotificationHelper apiService;

    @BindView(R.id.bnNavigation)
    BottomNavigationView navigation;
    @BindView(R.id.vpPager)
    ViewPager pager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each trace call records its lifecycle step under this activity's class name before the
        // superclass runs.
        AppStartTrace.setLauncherActivityOnCreateTime("com.lormetia.frontback.notifications.NotificationsActivity");
        super.onCreate(savedInstanceState);

        // Injects before the layout is inflated; the matching clearUserComponent call is in
        // onDestroy.
        Injector.getUserComponent().inject(this);

        setContentView(R.layout.activity_notifications);
        ButterKnife.bind(this);

        // The adapter's positions 0 to 3 are the indices both navigation listeners translate to
        // and from.
        pager.setAdapter(new NotificationsPagerAdapter(getSupportFragmentManager()));

        navigation.setOnNavigationItemSelectedListener(this);
        navigation.setSelectedItemId(0);

        // Added after the initial selection above, so any page change that selection causes is not
        // reported to onPageSelected.
        pager.addOnPageChangeListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.notifications, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        // Only the push item is handled here, opening settings of type push; every other item goes
        // to the superclass.
        if (item.getItemId() == R.id.push) {
            SettingsActivity.startWithType(this, "push", true);
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the component injected in onCreate once the activity is destroyed.
        Injector.clearUserComponent();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Menu items map to pages in the order all, new posts, comments, followers. This must
        // match onPageSelected's reverse mapping and the adapter's positions 0 to 3. An unknown id leaves the
        // page unchanged but still returns true.
        switch (item.getItemId()) {
            case R.id.all:
                pager.setCurrentItem(0);
                break;

            case R.id.new_posts:
                pager.setCurrentItem(1);
                break;

            case R.id.comments:
                pager.setCurrentItem(2);
                break;

            case R.id.followers:
                pager.setCurrentItem(3);
                break;
        }

        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Reverse of onNavigationItemSelected, so swiping updates the highlighted tab; a position
        // outside 0 to 3 leaves the tab unchanged.
        switch (position) {
            case 0:
                navigation.setSelectedItemId(R.id.all);
                break;

            case 1:
                navigation.setSelectedItemId(R.id.new_posts);
                break;

            case 2:
                navigation.setSelectedItemId(R.id.comments);
                break;

            case 3:
                navigation.setSelectedItemId(R.id.followers);
                break;

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.lormetia.frontback.notifications.NotificationsActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.lormetia.frontback.notifications.NotificationsActivity");
        super.onStart();
    }

    /**
     * Pages away from the current one may be destroyed with only their saved state kept, and are
     * rebuilt through getItem when needed again.
     */
    private static class NotificationsPagerAdapter extends FragmentStatePagerAdapter {

        public NotificationsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is a list fragment created with its own position as the index; anything
            // outside 0 to 3 throws, which a count of 4 keeps from being asked for.
            switch (position) {
                case 0:
                case 1:
                case 2:
                case 3:
                    return NotificationsListFragment.newInstance(position);

                default:
                    throw new IllegalStateException("Invalid position " + position);
            }
        }

        @Override
        public int getCount() {
            // Must stay equal to the four tabs and to the cases handled in getItem.
            return 4;
        }
    }
}
