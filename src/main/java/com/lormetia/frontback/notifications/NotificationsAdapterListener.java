/*
 * Adapts the fragment to PaginatedAdapter.ItemConsumer: each item passed to accept is cast to
 * GroupedNotification and forwarded to the fragment's loadNotifications overload for a single
 * grouped item.
 */
package com.lormetia.frontback.notifications;

import com.lormetia.frontback.common.adapters.PaginatedAdapter;
import com.lormetia.frontback.notifications.grouped.GroupedNotification;

final class NotificationsAdapterListener implements PaginatedAdapter.ItemConsumer {
    private final NotificationsListFragment fragment;

    private NotificationsAdapterListener(NotificationsListFragment notificationsListFragment) { 
        fragment = notificationsListFragment;
    }

    public static PaginatedAdapter.ItemConsumer create(NotificationsListFragment notificationsListFragment) { 
        return new NotificationsAdapterListener(notificationsListFragment);
    }

    @Override
    public void accept(Object notification) { 
        fragment.loadNotifications((GroupedNotification) notification);
    }

}
