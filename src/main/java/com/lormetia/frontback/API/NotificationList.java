/*
 * Pairs a page of notifications with the FeedMeta that describes its paging.
 */
package com.lormetia.frontback.API;

import com.lormetia.frontback.common.database.entities.Notification;

import java.util.List;

public class NotificationList {
    public List<Notification> notifications;
    public FeedMeta meta;
}
