/*
 * Builds a screen with a left navigation drawer around a content layout the subclass names, and
 * routes drawer taps to the subclass and to Mixpanel analytics. onCreate asks the subclass for a
 * NavDrawerActivityConfiguration, puts the content layout into the main layout's content frame,
 * and wires up the drawer list, its adapter and an ActionBarDrawerToggle. Later methods rely on
 * the fields set there. A tap goes through DrawerItemClickListener to selectItem, which passes the
 * item id to onNavItemSelected, updates the title and closes the drawer. startSideMenuActivity
 * maps a drawer id to one of five top-level screens and closes the drawer a second later.
 */
package com.lormetia.frontback.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lormetia.frontback.AddFriendsActivity;
import com.lormetia.frontback.DiscoverActivity;
import com.lormetia.frontback.FeedActivity;
import com.lormetia.frontback.LoginActivity;
import com.lormetia.frontback.MyApplication;
import com.lormetia.frontback.MyProfileActivity;
import com.lormetia.frontback.NotificationsTabActivity;
import com.lormetia.frontback.R;
import com.lormetia.frontback.bus.LogoutEvent;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * A base activity used by multiple activities to inject the navigation drawer. Every
 * activity that uses the drawer should subclass this class.
 */
public abstract class AbstractNavDrawerActivity extends FragmentActivity {

    // menu ID
    protected final int NAV_DRAWER_HOME_ID = 101;
    /**
     * These ids and NAV_DRAWER_HOME_ID are given to NavMenuItem.create and matched in
     * startSideMenuActivity. They differ from the section ids 10 and 100 built in
     * getNavDrawerItems.
     */
    protected final int NAV_DRAWER_EXPLORE_ID = 102;
    protected final int NAV_DRAWER_ME_ID = 104;
    protected final int NAV_DRAWER_NOTIFICATIONS_ID = 105;
    protected final int NAV_DRAWER_ADD_FRIENDS_ID = 106;


    /**
     * Set once in onCreate from getNavDrawerConfiguration. setupContent, the toggle callbacks,
     * onPrepareOptionsMenu and selectItem all read it, so none of them works before onCreate.
     */
    private NavDrawerActivityConfiguration navConf;
    /**
     * Found by findViewById in onCreate after setContentView, so it stays null before then; the
     * lock-mode setters and isNavigationDrawerOpen depend on it.
     */
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private CharSequence mTitle;
    /**
     * The drawer view itself, looked up by navConf's left drawer id. It is passed to openDrawer,
     * closeDrawer and isDrawerOpen instead of mDrawerList, which sits inside it.
     */
    private RelativeLayout mDrawerListContainer;
    /**
     * Rebuilt on each selectItem call to carry the tapped item's section name into the analytics
     * event.
     */
    private JSONObject mMixpanelProperty;

    /***
     * Subclasses should return a {@link NavDrawerActivityConfiguration} object
     * with the configuration parameters for the nav drawer.
     */
    protected abstract NavDrawerActivityConfiguration getNavDrawerConfiguration();

    /***
     * Called with the id of the nav drawer item that was selected.
     */
    protected abstract void onNavItemSelected(int id);

    /**
     * Keeps the drawer shut even against swipes until setDrawerLockModeUnlocked is called. Both
     * setters need mDrawerLayout, so call them only after onCreate.
     */
    protected void setDrawerLockModeClosed(){
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    protected void setDrawerLockModeUnlocked(){
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /***
     * @return whether the navigation drawer is currently open.
     */
    public boolean isNavigationDrawerOpen() {
        // Asks about the container, which is the drawer child of the layout, not the list inside
        // it.
        return mDrawerLayout.isDrawerOpen(mDrawerListContainer);
    }

    /**
     * Opens the login screen and posts a logout event when a logout result comes back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code 1212 paired with result code 87 is handled as a logout. Any other pair
        // passes through with no effect here.
        if (requestCode == 1212) {
            if (resultCode == 87) {
                final Intent i = new Intent(AbstractNavDrawerActivity.this, LoginActivity.class);
                // The extra tells LoginActivity it was reached from a logout. The LogoutEvent then
                // goes out on the app bus for any subscribers.
                i.putExtra(getString(R.string.extra_is_coming_from_logout), true);
                startActivity(i);
                MyApplication.getBusInstance().post(new LogoutEvent());
            }
        }
    }

    /**
     * Inflates the main layout and appends the content layout into its content frame.
     */
    public void setupContent() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both layouts are inflated with no parent, so the layout_ attributes on each XML root are
        // ignored. The content is nested in the frame before the whole tree goes to
        // setContentView.
        View viewOfLayoutToInflate = inflater.inflate(navConf.getMainLayout(), null);
        View viewOfLayoutToAppend = inflater.inflate(navConf.getContentLayout(), null);
        // The main layout must contain a FrameLayout with id content_frame; the content view is
        // added there.
        FrameLayout placeHolder = (FrameLayout) viewOfLayoutToInflate.findViewById(R.id.content_frame);
        placeHolder.addView(viewOfLayoutToAppend);

        setContentView(viewOfLayoutToInflate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setup the nav drawer configuration

        super.onCreate(savedInstanceState);
        // Must come before setupContent and the findViewById calls below, because they read the
        // layout and view ids from this configuration.
        navConf = getNavDrawerConfiguration();

        // inject in the view
        this.setupContent();

        mDrawerLayout = (DrawerLayout) findViewById(navConf.getDrawerLayoutId());
        // The colour is drawn over the content while the drawer slides open.
        mDrawerLayout.setScrimColor(0xe6000000);
        mDrawerListContainer = (RelativeLayout) findViewById(navConf.getLeftDrawerId());
        // stores the whole layout
        mDrawerList = (ListView) findViewById(R.id.left_drawer_child);
        // list view
        mDrawerList.setAdapter(navConf.getBaseAdapter());
        // view click behaviour
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

        // Shows the home icon that the drawer toggle reacts to in onOptionsItemSelected.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        // initialize the drawer toggle
        initDrawerToggle(getDrawerIcon());
    }

    //add listener to the drawer
    protected void initDrawerToggle(int drawerIconID) {
        // The icon comes from getDrawerIcon, which subclasses may override. The accessibility
        // strings are the open and close description ids in navConf.
        mDrawerToggle = new ActionBarDrawerToggle(
                this,
                mDrawerLayout,
                drawerIconID,
                navConf.getDrawerOpenDesc(),
                navConf.getDrawerCloseDesc()
        ) {

            // Sets the close description as the title only when it is a positive resource id. A
            // value of 0 leaves the current title, for example one set by selectItem, in place.
            public void onDrawerClosed(View view) {
                // This condition will work only when we want to show a title and not ap_icon
                if (navConf.getDrawerCloseDesc() > 0)
                    getActionBar().setTitle(navConf.getDrawerCloseDesc());
                // Reruns onPrepareOptionsMenu so that action items hidden while the drawer was
                // open show again.
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                // Shows the action bar first if it is hidden, so the app name title and the toggle
                // can be seen while the drawer is open.
                if (!getActionBar().isShowing())
                    getActionBar().show();
                getActionBar().setTitle(R.string.app_name);
                // The menu refresh hides the configured content actions. The open is then logged
                // as a Mixpanel event with no properties.
                invalidateOptionsMenu();
                MyApplication.getApplicationInstance().getMixpanelAPIInstance().track("Global menu open", null);
            }
        };
        // The toggle also acts as the drawer listener, so its icon follows the drawer's position.
        // syncState lines the icon up with the current open state.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
    }

    /**
     * Puts navConf's shadow drawable on the start edge. It needs mDrawerLayout, so call it only
     * after onCreate.
     */
    protected void initDrawerShadow() {
        mDrawerLayout.setDrawerShadow(navConf.getDrawerShadow(),
                Gravity.START);
    }

    /**
     * Read once in onCreate when the toggle is built. Overriding it changes the toggle icon.
     */
    protected int getDrawerIcon() {
        return R.drawable.ic_navigation_drawer;
    }

    /***
     * When using the ActionBarDrawerToggle, you must call it during
     * onPostCreate() and onConfigurationChanged()...
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Without this forward, the toggle icon can go out of step after a rotation or other
        // configuration change.
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /***
     * Fading in & out list of menus based upon the state of the nav drawer
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // A null array means nothing is hidden. Every id listed must exist in the inflated menu,
        // because findItem returns null for an id it does not know.
        if (navConf.getActionMenuItemsToHideWhenDrawerOpen() != null) {
            // If the nav drawer is open, hide action items related to the content view
            boolean drawerOpen = isNavigationDrawerOpen();
            for (int iItem : navConf.getActionMenuItemsToHideWhenDrawerOpen()) {
                menu.findItem(iItem).setVisible(!drawerOpen);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /***
     * Each {@link FragmentActivity} needs this when implementing the
     * {@link DrawerLayout}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu clicks go only to the toggle. An item it does not handle returns false and never
        // reaches super, so a subclass with its own menu items must override this.
        return mDrawerToggle.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // The hardware menu key opens or closes the drawer and always counts as handled. All other
        // keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (isNavigationDrawerOpen()) {
                mDrawerLayout.closeDrawer(mDrawerListContainer);
            } else {
                mDrawerLayout.openDrawer(mDrawerListContainer);
            }
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }


    /***
     * Return the created {@link DrawerLayout}
     */
    protected DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    /***
     * Return the created {@link ActionBarDrawerToggle}
     */
    protected ActionBarDrawerToggle getDrawerToggle() {
        return mDrawerToggle;
    }

    /***
     * Handles the selection of a drawer item
     *
     * @param position The item position as it appears in the drawer
     */
    public void selectItem(int position) {
        // Highlight the selected item, update the title, and close the drawer
        // update selected item title, then close the drawer
        NavDrawerItem selectedItem = navConf.getNavItems()[position];
        // The subclass hook runs before the check state, title and drawer are updated. The
        // position indexes navConf.getNavItems(). With getNavDrawerItems, position 2 is Home (id
        // 101), because positions 0 and 1 are sections.
        onNavItemSelected(selectedItem.getId());
        mDrawerList.setItemChecked(position, true);
        if (selectedItem.updateActionBarTitle()) {
            setTitle(selectedItem.getLabel());
        }
        // The drawer is closed only if it is open, so calling selectItem in code while it is
        // closed does nothing to it.
        if (isNavigationDrawerOpen())
            mDrawerLayout.closeDrawer(mDrawerListContainer);
        mMixpanelProperty = new JSONObject();
        // If put fails, the exception is ignored and the event is still tracked, just without the
        // section property.
        try {
            mMixpanelProperty.put("section", selectedItem.getMixpanelSectionProperty());
        } catch (Exception e) {
        }
        MyApplication.getApplicationInstance().getMixpanelAPIInstance().track("Global menu item tapped", mMixpanelProperty);
    }

    /***
     * Sets the actionBar title
     */
    @Override
    public void setTitle(CharSequence title) {
        // The title is kept in mTitle and also pushed to the action bar right away.
        mTitle = title;
        getActionBar().setTitle(mTitle);
    }

    protected NavDrawerActivityConfiguration getBaseNavDrawerConfiguration() {
        // The same array goes to setNavItems and to the adapter, so the list positions in
        // selectItem match navConf.getNavItems().
        NavDrawerItem[] menu = getNavDrawerItems();
        NavDrawerActivityConfiguration navDrawerActivityConfiguration = new NavDrawerActivityConfiguration();
        // Fixed ids: the main layout must contain drawer_layout and left_drawer, alongside
        // content_frame and left_drawer_child used elsewhere.
        navDrawerActivityConfiguration.setMainLayout(R.layout.navigation_drawer);
        navDrawerActivityConfiguration.setDrawerLayoutId(R.id.drawer_layout);
        navDrawerActivityConfiguration.setLeftDrawerId(R.id.left_drawer);
        navDrawerActivityConfiguration.setNavItems(menu);
        navDrawerActivityConfiguration.setDrawerShadow(R.drawable.drawer_shadow);
        navDrawerActivityConfiguration.setBaseAdapter(
                new NavDrawerAdapter(
                        this,
                        R.layout.navigation_drawer_item,
                        menu
                )
        );
        return navDrawerActivityConfiguration;
    }

    protected NavDrawerItem[] getNavDrawerItems() {
        // Two empty sections (ids 10 and 100) come first, so the five menu items take positions 2
        // to 6 in order: Home, Explore, Notifications, Add Friends, Me.
        return new NavDrawerItem[]{
                NavMenuSection.create(10, ""),
                NavMenuSection.create(100, ""),
                NavMenuItem.create(NAV_DRAWER_HOME_ID, getString(R.string.navigation_drawer_home), "navdrawer_home", false, this, "home"),
                NavMenuItem.create(NAV_DRAWER_EXPLORE_ID, getString(R.string.navigation_drawer_discover), "navdrawer_explore", false, this, "explore"),
                NavMenuItem.create(NAV_DRAWER_NOTIFICATIONS_ID, getString(R.string.navigation_drawer_notifications), "navdrawer_notifications", false, this, "notifications"),
                NavMenuItem.create(NAV_DRAWER_ADD_FRIENDS_ID, getString(R.string.navigation_drawer_find_my_friends), "navdrawer_add_friends", false, this, "add_friends"),
                NavMenuItem.create(NAV_DRAWER_ME_ID, getString(R.string.navigation_drawer_me), "navdrawer_me", false, this, "profile")
        };
    }

    /**
     * Same drawer items as {@link #getNavDrawerItems()}, without the first section.
     */
    protected NavDrawerItem[] getNavDrawerItemsHack() {
        // With only the section 100 in front, Home moves to position 1. The adapter and navConf
        // must be built from this same array so that selectItem indices still match.
        return new NavDrawerItem[]{
                NavMenuSection.create(100, ""),
                NavMenuItem.create(NAV_DRAWER_HOME_ID, getString(R.string.navigation_drawer_home), "navdrawer_home", false, this, "home"),
                NavMenuItem.create(NAV_DRAWER_EXPLORE_ID, getString(R.string.navigation_drawer_discover), "navdrawer_explore", false, this, "explore"),
                NavMenuItem.create(NAV_DRAWER_NOTIFICATIONS_ID, getString(R.string.navigation_drawer_notifications), "navdrawer_notifications", false, this, "notifications"),
                NavMenuItem.create(NAV_DRAWER_ADD_FRIENDS_ID, getString(R.string.navigation_drawer_find_my_friends), "navdrawer_add_friends", false, this, "add_friends"),
                NavMenuItem.create(NAV_DRAWER_ME_ID, getString(R.string.navigation_drawer_me), "navdrawer_me", false, this, "profile")
        };
    }

    /**
     * Starts the top-level screen for a drawer id. If selectedItemId equals the second argument,
     * it returns before anything is tracked or started.
     */
    public void startSideMenuActivity(int selectedItemId, int mCurrentSelectedPosition) {
        String metricsTrackingString = null;
        Intent intent = new Intent();
        // setFlags replaces every flag, so it has to come before addFlags; in the other order
        // CLEAR_TOP would be lost.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("isSideMenuOpen", true);
        intent.putExtra("isSideMenuActive", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Each known id sets both the target activity and its event name. For example, 102 starts
        // DiscoverActivity and tracks "Explore start".
        if (selectedItemId == mCurrentSelectedPosition) return;
        else if (selectedItemId == NAV_DRAWER_HOME_ID) {
            metricsTrackingString = "Home start";
            intent.setClass(getApplicationContext(), FeedActivity.class);
        } else if (selectedItemId == NAV_DRAWER_EXPLORE_ID) {
            metricsTrackingString = "Explore start";
            intent.setClass(getApplicationContext(), DiscoverActivity.class);
        } else if (selectedItemId == NAV_DRAWER_ME_ID) {
            metricsTrackingString = "Profile start";
            intent.setClass(getApplicationContext(), MyProfileActivity.class);
        } else if (selectedItemId == NAV_DRAWER_NOTIFICATIONS_ID) {
            metricsTrackingString = "Notifications start";
            intent.setClass(getApplicationContext(), NotificationsTabActivity.class);
        } else if (selectedItemId == NAV_DRAWER_ADD_FRIENDS_ID) {
            metricsTrackingString = "Add Friends start";
            intent.setClass(getApplicationContext(), AddFriendsActivity.class);
        }
        if (metricsTrackingString != null)
            MyApplication.getApplicationInstance().getMixpanelAPIInstance().track(metricsTrackingString, null);
        startActivity(intent);
        // Zero for both animations turns off the transition, matching FLAG_ACTIVITY_NO_ANIMATION
        // set on the intent.
        overridePendingTransition(0, 0);
        // close side drawer with a 1 sec delay
        if (mDrawerLayout == null) return;
        // The Timer runs its task on a background thread. After 1000 ms the task cancels the
        // Timer, ending that thread, and posts the close back to the UI thread.
        final Timer timeStartActivity = new Timer();
        timeStartActivity.schedule(new TimerTask() {
            @Override
            public void run() {
                timeStartActivity.cancel();
                AbstractNavDrawerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The field is checked again here because the close runs a second later,
                        // on the UI thread.
                        if (mDrawerLayout != null) mDrawerLayout.closeDrawer(mDrawerListContainer);
                    }
                });
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        // Sends the queued Mixpanel events before the activity goes away.
        MyApplication.getApplicationInstance().getMixpanelAPIInstance().flush();
        super.onDestroy();
    }

    protected boolean isActivityValid(Activity activity) {
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older versions check
        // isFinishing alone. An activity that is null, finishing or destroyed gives false.
        return activity != null && !activity.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed());
    }

    // Forwards drawer item clicks to selectItem
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position counts section rows too, so it lines up with the navConf.getNavItems()
            // index that selectItem uses.
            selectItem(position);
        }
    }
}
