/*
 * A vertical, white drawer panel with a user header, feed entries, a groups entry with an unread
 * badge, an add-friends entry and a login button. Construction inflates, injects and binds, then
 * routes every entry tap and the login tap to one click handler. That handler reports to a
 * NavigationListener and highlights the chosen entry. updateAuthState switches between a guest
 * layout and a signed-in layout, and selectFeedEntry moves the highlight to match a feed chosen
 * elsewhere. As a DrawerListener, it records an analytics event whenever the drawer opens.
 */
package com.lormetia.frontback.navigation.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.API.FeedParam;
import com.lormetia.frontback.API.FeedType;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.ScreenUtils;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.storage.AnalyticsTracker;

import javax.inject.Inject;

public class DrawerMainNavigationView extends LinearLayout implements DrawerLayout.DrawerListener, View.OnClickListener {

    @Inject SharedPreferences preferences;
    @Inject AnalyticsTracker analyticsTracker;

    @BindView(R.id.drawer_header) DrawerHeaderView header;
    @BindView(R.id.menu_home) MenuItemView entryHome;
    @BindView(R.id.menu_private) MenuItemView entryPrivate;
    @BindView(R.id.menu_popular) MenuItemView entryPopular;
    @BindView(R.id.menu_recent) MenuItemView entryRecent;
    @BindView(R.id.menu_nearby) MenuItemView entryNearby;
    @BindView(R.id.menu_groups) BadgedMenuItemView entryGroups;
    @BindView(R.id.menu_add_friends) MenuItemView entryAddFriends;
    @BindView(R.id.drawer_login_button) View login;
    @BindView(R.id.drawer_content) View drawerContent;

    /**
     * Filled at bind time with the status bar margin dimension in pixels. It is used as top
     * padding when the header is hidden.
     */
    @BindDimen(R.dimen.margin_status_bar_height) int systemBarHeight;

    /**
     * The one entry currently shown as activated. It is null until the first highlight.
     */
    private View selectedEntry;
    /**
     * Must be set before any entry is tapped, since onClick calls it without a null check.
     */
    private NavigationListener listener;

    public DrawerMainNavigationView(Context context) {
        this(context, null);
    }

    public DrawerMainNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerMainNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflating into this must come before bind, because the binding looks views up among the
     * inflated children. Injection must also run before preferences or analyticsTracker are used.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.drawer_navigation, this);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
        Injector.getUserComponent().inject(this);
        ButterKnife.bind(this);

        entryHome.setOnClickListener(this);
        entryPrivate.setOnClickListener(this);
        entryPopular.setOnClickListener(this);
        entryRecent.setOnClickListener(this);
        entryNearby.setOnClickListener(this);
        entryGroups.setOnClickListener(this);
        entryAddFriends.setOnClickListener(this);
        login.setOnClickListener(this);
    }

    /**
     * The same listener also receives header taps, because NavigationListener extends the header's
     * listener interface.
     */
    public void setDrawerNavigationListener(NavigationListener navigationListener) {
        listener = navigationListener;
        header.setListener(navigationListener);
    }

    public void updateAuthState(CurrentUser currentUser) {
        // Guest mode hides the header, the groups entry and the add-friends entry, and shows
        // login. Without the header, the panel pads its own top by the status bar height, and the
        // navigation bar inset becomes the login button's bottom margin.
        if (currentUser.isGuest()) {
            login.setVisibility(View.VISIBLE);
            entryGroups.setVisibility(View.GONE);
            entryAddFriends.setVisibility(View.GONE);
            header.setVisibility(View.GONE);
            setPadding(getPaddingLeft(), systemBarHeight, getPaddingRight(), getPaddingBottom());
            drawerContent.setPadding(drawerContent.getPaddingLeft(), drawerContent.getPaddingTop(), drawerContent.getPaddingRight(), 0);
            setLoginBottomMargin(ScreenUtils.getVisibleNavigationBarHeight(getContext()));
        } else {
            login.setVisibility(View.GONE);
            entryGroups.setVisibility(View.VISIBLE);
            entryAddFriends.setVisibility(View.VISIBLE);
            header.setVisibility(View.VISIBLE);
            header.bindUser(currentUser);
            setPadding(getPaddingLeft(), 0, getPaddingRight(), getPaddingBottom());
            drawerContent.setPadding(drawerContent.getPaddingLeft(), drawerContent.getPaddingTop(), drawerContent.getPaddingRight(),
                    ScreenUtils.getVisibleNavigationBarHeight(getContext()));
            setLoginBottomMargin(0);
        }
    }

    /**
     * Assumes login sits in a LinearLayout, or the cast fails. setLayoutParams is called again so
     * the new margin takes effect in layout.
     */
    private void setLoginBottomMargin(int bottomMargin) {
        LinearLayout.LayoutParams layoutParams = (LayoutParams) login.getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        login.setLayoutParams(layoutParams);
    }

    @Override public void onDrawerSlide(View drawerView, float slideOffset) { }

    /**
     * The only drawer callback that has an effect; slide, close and state changes are ignored.
     */
    @Override public void onDrawerOpened(View drawerView) {
        analyticsTracker.trackOpenMenu();
    }

    @Override public void onDrawerClosed(View drawerView) { }

    @Override public void onDrawerStateChanged(int newState) { }

    /**
     * Only moves the highlight and notifies no listener. GROUPS with identifier 0 maps to the
     * private entry, matching the FeedParam the private entry sends. Feed types not listed leave
     * the highlight unchanged.
     */
    public void selectFeedEntry(FeedType type, long identifier) {
        switch (type) {
            case COMBO:
                highlightEntry(entryHome);
                break;
            case POPULAR:
                highlightEntry(entryPopular);
                break;
            case RECENT:
                highlightEntry(entryRecent);
                break;
            case NEARBY_ME:
                highlightEntry(entryNearby);
                break;
            case GROUPS:
                // if identifier is 0 selected entry is private
                if (identifier != 0) {
                    highlightEntry(entryGroups);
                } else {
                    highlightEntry(entryPrivate);
                }
                break;
        }
    }

    @Override public void onClick(View view) {
        // Groups and add-friends open something other than a feed, so they report the tap but keep
        // the previous highlight.
        boolean highlight = true;
        switch (view.getId()) {
            case R.id.menu_home:
                listener.onFeedSelected(FeedType.COMBO);
                break;
            case R.id.menu_private:
                listener.onFilterSelected(
                        new FeedParam.FeedParamBuilder()
                                .type(FeedType.GROUPS)
                                .identifier(0L)     // private
                                .build());
                break;
            case R.id.menu_popular:
                listener.onFeedSelected(FeedType.POPULAR);
                break;
            case R.id.menu_recent:
                listener.onFeedSelected(FeedType.RECENT);
                break;
            case R.id.menu_nearby:
                listener.onFeedSelected(FeedType.NEARBY_ME);
                break;
            case R.id.menu_groups:
                listener.onGroupsClicked();
                highlight = false;
                break;
            case R.id.menu_add_friends:
                listener.onAddFriendsClicked();
                highlight = false;
                break;
            case R.id.drawer_login_button:
                listener.onLoginClicked();
                // Returning here skips both onNavigationItemClicked and the highlight for the
                // login tap.
                return;
        }

        // Every tap except login reaches this point, including groups and add-friends.
        listener.onNavigationItemClicked();
        if (highlight) {
            highlightEntry(view);
        }
    }

    /**
     * Deactivating the previous entry first keeps at most one entry activated. Re-selecting the
     * same entry leaves it activated.
     */
    private void highlightEntry(View entry) {
        if (selectedEntry != null) {
            selectedEntry.setActivated(false);
        }
        selectedEntry = entry;
        selectedEntry.setActivated(true);
    }

    /**
     * Passes the count through to the badge, so 0 hides it and anything over 99 shows "99+".
     */
    public void setGroupNotificationsCount(int unread) {
        entryGroups.setBadgeValue(unread);
    }

    /**
     * Adds the feed and item callbacks to the header's profile, notifications and settings
     * callbacks, so one object handles both.
     */
    public interface NavigationListener extends DrawerHeaderView.HeaderListener {
        void onFeedSelected(FeedType type);
        void onFilterSelected(FeedParam param);
        void onGroupsClicked();
        void onAddFriendsClicked();
        void onNavigationItemClicked();
        void onLoginClicked();
    }
}
