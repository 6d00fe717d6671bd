/*
 * Starts session setup work in start(). For a non-guest user it launches the device token service,
 * triggers refreshes of following ids, rating status, groups, deleted posts and notification read
 * state, and clears stored search results. For a guest the only possible effect is a logout.
 */
package com.lormetia.frontback.common.utils;

import android.content.Context;
import android.content.Intent;

import com.lormetia.frontback.API.FeedType;
import com.lormetia.frontback.API.interactions.FeedManager;
import com.lormetia.frontback.API.interactions.NotificationHelper;
import com.lormetia.frontback.API.interactions.UserManager;
import com.lormetia.frontback.common.database.dao.FeedPostStore;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;
import com.lormetia.frontback.notifications.push.UpdateUserDeviceTokenService;
import com.lormetia.frontback.rating.RatingPrompt;

public class SessionStarter {
    private final Context context;
    private final CurrentUserManager session;
    private final GroupRepository groupSync;
    private final FeedManager syncManager;
    private final UserManager userManager;
    private final RatingPrompt ratingPrompt;
    private final NotificationHelper notificationHelper;
    private final FeedPostStore feedStore;

    public SessionStarter(Context context, CurrentUserManager session,
                          GroupRepository groupSync, FeedManager syncManager,
                          UserManager userManager, RatingPrompt ratingPrompt,
                          NotificationHelper notificationHelper, FeedPostStore feedStore) {
        this.context = context;
        this.session = session;
        this.groupSync = groupSync;
        this.syncManager = syncManager;
        this.userManager = userManager;
        this.ratingPrompt = ratingPrompt;
        this.notificationHelper = notificationHelper;
        this.feedStore = feedStore;
    }

    public void start() {
        if (!session.isGuest2()) {
            context.startService(new Intent(context, UpdateUserDeviceTokenService.class));
            userManager.refreshFollowingIds();
            ratingPrompt.submitSavedStatus();
            // The group cache is cleared before syncGroups runs; the sync Observable is subscribed
            // with no callbacks, so its result is not observed here.
            groupSync.clearCache();
            groupSync.syncGroups().subscribe();
            syncManager.syncDeletedPosts();
            notificationHelper.markLastRead();
            // Search feed posts are dropped at every signed-in start.
            feedStore.deleteFeedPosts(FeedType.SEARCH);
        } else {
            // A guest is logged out only when the session reports that its registration id should
            // be removed; otherwise start does nothing.
            if (session.shouldRemoveRegistrationId()) {
                session.logout();
            }
        }
    }
}
