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

/**
 * Runs the start-of-session work. Signed-in users sync their state, while guests may only be
 * logged out.
 */
public class SessionStarter {
    private final Context context;
    private final CurrentUserManager session;
    private final GroupRepository groupSync;
    private final FeedManager syncManager;
    private final UserManager pushRegistrar;
    private final RatingPrompt analyticsTracker;
    private final NotificationHelper settingsSync;
    private final FeedPostStore feedStore;

    public SessionStarter(Context context, CurrentUserManager session,
                          GroupRepository groupSync, FeedManager syncManager,
                          UserManager pushRegistrar, RatingPrompt tracker,
                          NotificationHelper settingsSync, FeedPostStore feedStore) {
        this.context = context;
        this.session = session;
        this.groupSync = groupSync;
        this.syncManager = syncManager;
        this.pushRegistrar = pushRegistrar;
        this.analyticsTracker = tracker;
        this.settingsSync = settingsSync;
        this.feedStore = feedStore;
    }

    /**
     * Non-guests start the device token service, refresh following ids, submit the saved rating
     * status, resync groups and sync deleted posts. They also call markLastRead and drop stored
     * search feed posts.
     */
    public void start() {
        if (!session.isGuest2()) {
            context.startService(new Intent(context, UpdateUserDeviceTokenService.class));
            pushRegistrar.refreshFollowingIds();
            analyticsTracker.submitSavedStatus();
            // The group cache is cleared before syncGroups subscribes, so the sync fills an empty
            // cache.
            groupSync.clearCache();
            groupSync.syncGroups().subscribe();
            syncManager.syncDeletedPosts();
            settingsSync.markLastRead();
            feedStore.deleteFeedPosts(FeedType.SEARCH);
        } else {
            // A guest is logged out only when shouldRemoveRegistrationId says so; otherwise
            // nothing happens.
            if (session.shouldRemoveRegistrationId()) {
                session.logout();
            }
        }
    }
}
