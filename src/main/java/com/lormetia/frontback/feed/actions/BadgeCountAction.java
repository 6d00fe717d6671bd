/*
 * Receives each group count from FeedBadgeUpdater's subscription, stores it on the updater for
 * later icon choices, shows it on the drawer badge, and invalidates the options menu so the menu
 * is rebuilt.
 */
package com.lormetia.frontback.feed.actions;

import rx.functions.Action1;

final class BadgeCountAction implements Action1 {

    private final FeedBadgeUpdater updater;

    private BadgeCountAction(FeedBadgeUpdater updater) {
        this.updater = updater;
    }

    public static Action1 create(FeedBadgeUpdater updater) {
        return new BadgeCountAction(updater);
    }

    @Override
    public void call(Object count) {
        updater.notificationCount = (int) count;
        updater.navigationView.setGroupNotificationsCount((int) count);
        updater.activity.invalidateOptionsMenu();
    }

}
