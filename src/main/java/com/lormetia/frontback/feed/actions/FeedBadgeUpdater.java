/*
 * Keeps the feed screen's group badge in step with the count from GroupDao. observeBadgeCount
 * subscribes, and BadgeCountAction writes each count into notificationCount and the drawer.
 * updateHamburgerIcon picks the home icon from the last stored count, so it stays plain until a
 * positive count has arrived.
 */
package com.lormetia.frontback.feed.actions;

import android.support.v7.app.ActionBar;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.feed.FeedActivity;
import com.lormetia.frontback.navigation.views.DrawerMainNavigationView;

import rx.android.schedulers.AndroidSchedulers;

public class FeedBadgeUpdater {

    FeedActivity activity;
    int notificationCount;
    DrawerMainNavigationView navigationView;
    private GroupDao countSource;

    public FeedBadgeUpdater(FeedActivity activity, DrawerMainNavigationView navigationView, GroupDao countSource) {
        this.activity = activity;
        this.navigationView = navigationView;
        this.countSource = countSource;
    }

    public void observeBadgeCount() {
        countSource.countGroups().observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY))
                .subscribe(BadgeCountAction.create(this));
    }

    public void updateHamburgerIcon() {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            // A count of 3 picks the badged icon; 0 or any negative count picks the plain one.
            final int iconResId = notificationCount > 0 ?
                    R.drawable.ic_hamburger_menu_with_badge :
                    R.drawable.ic_hamburger_menu;
            actionBar.setHomeAsUpIndicator(android.support.v7.content.res.AppCompatResources.getDrawable(activity, iconResId));
        }
    }

}
