/*
 * Shows the signed-in user's notifications in a list inside a navigation-drawer screen. onCreate
 * builds a Retrofit service, wires the list, its adapter, a scroll listener and pull-to-refresh,
 * then requests the first page. One shared callback serves the first load, pull-to-refresh and
 * older pages. It picks between replacing, clearing and appending, or appending based on the
 * adapter's count and the refresh state, and it stores the cursor for the next page. The activity
 * registers on the app event bus in onCreate and unregisters in onDestroy, so a logout event
 * closes it.
 */
package com.lormetia.frontback;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.API.RequestUtils;
import com.lormetia.frontback.adapters.NotificationsAdapter;
import com.lormetia.frontback.bus.LogoutEvent;
import com.lormetia.frontback.model.Mention;
import com.lormetia.frontback.model.Notification;
import com.lormetia.frontback.model.NotificationsResult;
import com.lormetia.frontback.model.User;
import com.lormetia.frontback.navigation.AbstractNavDrawerActivity;
import com.lormetia.frontback.navigation.NavDrawerActivityConfiguration;
import com.lormetia.frontback.navigation.NavDrawerItem;
import com.lormetia.frontback.tools.GsonUtil;
import com.squareup.otto.Subscribe;

import java.util.List;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.Options;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.viewdelegates.AbsListViewDelegate;

public class NotificationsActivity extends AbstractNavDrawerActivity implements OnRefreshListener {

    private RequestUtils.FrontbackService mFrontbackService;
    private RestAdapter mRestAdapter;
    private ListView mListView;
    private View mProgressBar;

    private NotificationsAdapter mNotificationsAdapter;

    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * Cursor for the next older page, taken from meta.next_before_id. It stays null until a
     * response carries a positive id, and a later response without one leaves the old value in
     * place.
     */
    private String mPaginationNextId;
    /**
     * Rows whose type is "staff_pick" or "general" (in any letter case) do nothing when tapped.
     * Any other type opens that notification's user profile, named from the first mention's
     * username, or "Profile" when there is no mention.
     */
    private AdapterView.OnItemClickListener mOnUserClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
            Notification notification = mNotificationsAdapter.getItem(pos);
            if (!"staff_pick".equalsIgnoreCase(notification.type) && !"general".equalsIgnoreCase(notification.type)) {
                Mention firstMention = notification.getFirstMention();
                Intent userActivity = new Intent(NotificationsActivity.this, UserProfileActivity.class);
                userActivity.putExtra(NotificationsActivity.this.getString(R.string.extra_user), new User(notification.user_id, firstMention != null ? firstMention.getUsername() : "Profile"));
                NotificationsActivity.this.startActivity(userActivity);
                NotificationsActivity.this.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
            }
        }
    };
    /**
     * One callback instance is passed to all three requests, so success cannot tell a first load
     * from a refresh or an older page. It works that out from the adapter count and
     * isRefreshing().
     */
    private retrofit.Callback<NotificationsResult> mNotificationsRetrofitListener =
            new retrofit.Callback<NotificationsResult>() {
                @Override
                public void success(NotificationsResult notificationsResult, Response response) {
                    mProgressBar.setVisibility(View.GONE);
                    // A null or empty result leaves the list as it was, even during a refresh, but
                    // the refresh indicator is still cleared below.
                    if (notificationsResult != null && notificationsResult.notifications != null && notificationsResult.notifications.size() > 0) {

                        if (mNotificationsAdapter.getCount() == 0) {
                            setNotifications(notificationsResult.notifications);
                        } else {
                            // During a pull-to-refresh the new first page replaces the old rows.
                            // When not refreshing, the response is taken to be an older page and
                            // is appended after the existing rows.
                            if (mPullToRefreshLayout.isRefreshing()) {
                                mNotificationsAdapter.clear();
                            }
                            addNotifications(notificationsResult.notifications);
                        }
                        // For example, next_before_id 1234 turns paging on and stores "1234" for
                        // getNextPage. A value of 0 or a missing meta turns paging off.
                        if (notificationsResult.meta != null && notificationsResult.meta.next_before_id > 0) {
                            mNotificationsAdapter.setThereIsNextPage(true);
                            mPaginationNextId = String.valueOf(notificationsResult.meta.next_before_id);
                        } else {
                            mNotificationsAdapter.setThereIsNextPage(false);
                        }
                    }
                    // Runs on every success path, including empty results, so the pull indicator
                    // never stays spinning.
                    mPullToRefreshLayout.setRefreshComplete();
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    // The refresh is ended before the toast so the user can pull again at once, as
                    // the message says.
                    mPullToRefreshLayout.setRefreshComplete();
                    handlePeopleError(retrofitError);
                }
            };

    /**
     * Written by the list's scroll listener and read when the options menu is built or prepared.
     */
    private boolean mShowGoToTopNavigation;

    private void setNotifications(List<Notification> notifications) {
        mProgressBar.setVisibility(View.GONE);
        mNotificationsAdapter.setItems(notifications);
    }

    private void addNotifications(List<Notification> notifications) {
        mProgressBar.setVisibility(View.GONE);
        mNotificationsAdapter.addItems(notifications);
    }

    /**
     * Hides the spinner, then tells network failures apart from every other failure. Both messages
     * point the user to pull-to-refresh, since no automatic retry happens.
     */
    private void handlePeopleError(RetrofitError retrofitError) {
        mProgressBar.setVisibility(View.GONE);
        if (retrofitError.isNetworkError()) {
            Toast.makeText(this, "No network connection. Pull down to retry.", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "Could not load notifications. Pull down to retry.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.notifications, menu);
        // Sets the first visibility from the current scroll state. onPrepareOptionsMenu then
        // recomputes it each time the menu is invalidated.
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
        boolean result;

        // Jumps to the first row and hides the item at once. The scroll listener will set the flag
        // again on the next scroll event.
        if (item.getItemId() == R.id.navigate_to_top_action) {
            mListView.setSelection(0);
            item.setVisible(false);

            result = true;
        } else {
            // The camera item starts CameraActivity, but it still falls through to the base class,
            // so the drawer toggle and other shared items keep working.
            if (item.getItemId() == R.id.camera_action) {
                Intent i = new Intent(getApplicationContext(), CameraActivity.class);
                startActivity(i);
            }
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // invalidateOptionsMenu from the scroll listener leads here, so the action items follow
        // the scroll position and the drawer state.
        showOrHideActionBarItems(menu);
        return true;
    }

    /**
     * An open drawer hides both actions. With the drawer closed, the camera action always shows
     * and go-to-top shows only after scrolling past row 5.
     */
    public void showOrHideActionBarItems(Menu menu) {
        int[] actionItems = new int[]{R.id.navigate_to_top_action, R.id.camera_action};
        boolean drawerOpen = isNavigationDrawerOpen();

        for (int iItem : actionItems) {
            MenuItem mi = menu.findItem(iItem);

            if (iItem == R.id.navigate_to_top_action) {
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

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Any exception from unregistering is swallowed, so teardown always finishes.
            MyApplication.getBusInstance().unregister(this);
        } catch (Exception e) {
        }
    }

    @Subscribe
    public void onLogoutEvent(LogoutEvent event) {
        finish();
    }

    public static NotificationsActivity newInstance(String userOrVenueId, int peopleType) {
        NotificationsActivity f = new NotificationsActivity();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here is paired with the unregister in onDestroy, so logout events reach only
        // live instances.
        MyApplication.getBusInstance().register(this);

        // Responses are parsed with the app's shared Gson setup, so the model classes are filled
        // the same way as elsewhere in the app.
        mRestAdapter = new RestAdapter.Builder()
                .setServer(RequestUtils.getFrontbackAPIServer())
                .setConverter(new GsonConverter(GsonUtil.newGson()))
                .build();
        mFrontbackService = mRestAdapter.create(RequestUtils.FrontbackService.class);

        mProgressBar = findViewById(R.id.pb);

        mListView = (ListView) findViewById(R.id.ptr_list);

        mNotificationsAdapter = new NotificationsAdapter(this);
        mListView.setAdapter(mNotificationsAdapter);
        mListView.setOnItemClickListener(mOnUserClickListener);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, firstVisibleItem 6 turns the go-to-top action on and 5 turns it
                // off. The menu is invalidated on every scroll callback, not only when the flag
                // changes.
                if (firstVisibleItem > 5) {
                    mShowGoToTopNavigation = true;
                } else {
                    mShowGoToTopNavigation = false;
                }

                invalidateOptionsMenu();
            }
        });

        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);
        // The listener is this activity, so a pull calls onRefreshStarted. The AbsListViewDelegate
        // lets the layout tell when the ListView is scrolled to its top and a pull may begin.
        ActionBarPullToRefresh.from(this)
                .options(Options.create().scrollDistance(.35f).build())
                .allChildrenArePullable()
                .listener(this)
                .useViewDelegate(ListView.class, new AbsListViewDelegate())
                .setup(mPullToRefreshLayout);

        // The spinner shows only for this first load. Every callback path hides it again.
        mProgressBar.setVisibility(View.VISIBLE);
        mFrontbackService.notifications(CurrentUser.getToken(this), mNotificationsRetrofitListener);

    }

    public void getNextPage() {
        // If no cursor has been stored yet, null is sent as the before id. Results are appended
        // because the adapter is non-empty and no refresh is running.
        mFrontbackService.notificationsOlder(CurrentUser.getToken(this), mPaginationNextId, mNotificationsRetrofitListener);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public ListView getListView() {
        return mListView;
    }

    @Override
    protected NavDrawerActivityConfiguration getNavDrawerConfiguration() {

        NavDrawerActivityConfiguration navDrawerConfiguration = getBaseNavDrawerConfiguration();
        navDrawerConfiguration.setContentLayout(R.layout.fragment_notifications);
        navDrawerConfiguration.setDrawerCloseDesc(R.string.notifications_activity_title);

        return navDrawerConfiguration;
    }

    @Override
    protected void onNavItemSelected(int id) {
        startSideMenuActivity(id, 105);
    }

    @Override
    public void onRefreshStarted(View view) {
        // Requests the newest page again, the same call onCreate makes. The callback clears the
        // old rows only if this response is non-empty.
        mFrontbackService.notifications(CurrentUser.getToken(this), mNotificationsRetrofitListener);
    }

    @Override
    protected NavDrawerItem[] getNavDrawerItems() {
        return getNavDrawerItemsHack();
    }
}
