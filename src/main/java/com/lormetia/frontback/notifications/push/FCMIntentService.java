/*
 * Receives each Firebase Cloud Messaging data payload and hands it to one push handler, which
 * builds and shows the system notification. The injected stores, cache and Gson are passed on to
 * whichever handler is chosen, and each message gets a fresh handler. Routing uses the subtype of
 * the payload's type when the type is recognised, and otherwise the ids present in the payload.
 * When the user is logged out the payload is dropped without reaching any handler.
 */
package com.lormetia.frontback.notifications.push;

import android.app.NotificationManager;
import android.text.TextUtils;

import com.lormetia.frontback.API.NotificationType;
import com.lormetia.frontback.API.interactions.FeedManager;
import com.lormetia.frontback.API.interactions.ReactionRepository;
import com.lormetia.frontback.common.database.dao.FeedPostStore;
import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.database.dao.UserStore;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.notifications.cache.NotificationDatabaseHelper;
import com.lormetia.frontback.notifications.push.display.BasePushHandler;
import com.lormetia.frontback.notifications.push.display.InvalidAuthPushHandler;
import com.lormetia.frontback.notifications.push.display.MembershipHandler;
import com.lormetia.frontback.notifications.push.display.PostHandler;
import com.lormetia.frontback.notifications.push.display.ReactionHandler;
import com.lormetia.frontback.notifications.push.display.UserPushHandler;
import com.google.gson.Gson;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * This service handles every payload received from Firebase Cloud Messaging.
 */
public class FCMIntentService extends FirebaseMessagingService {

    /**
     * These fields are package-private so FCMIntentService_MembersInjector can assign them
     * directly.
     */
    FeedManager api;
    NotificationManager notificationManager;
    CurrentUserManager session;
    FeedPostStore feedPostStore;
    GroupDao groupDao;
    UserStore userDao;
    NotificationDatabaseHelper notificationCache;
    ReactionRepository reactionApi;
    Gson gson;

    public FCMIntentService() {
        // Injection happens in the constructor, so every field is set before onMessageReceived
        // runs; onDestroy clears the same profile component.
        Injector.getProfileComponent().inject(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Injector.clearProfileComponent();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        remoteMessage.getFrom();
        final Map<String, String> data = remoteMessage.getData();

        // Check that there is actually an authenticated user, if not simply ignore the push notification
        if (!session.isLoggedOut()) {
            // Each payload should have a type
            final NotificationType type = NotificationType.get(data.get("type"));

            // A null type, which this check treats as unrecognised, falls back to id-based
            // routing.
            if (type != null) {
                // Based on the subtype specified, we route the push notification to the correct handler
                switch (type.getSubType()) {
                    case "user":
                        handleUser(data);
                        break;
                    case "reaction":
                        handleReaction(data);
                        break;
                    case "post":
                        handlePost(data);
                        break;
                    case "membership":
                        handleMembership(data);
                        break;
                    case "settings":
                        handleSettings(data);
                        break;
                    // A known type whose subtype matches none of the cases is routed the same way
                    // as an unrecognised type.
                    default:
                        routeByAvailableIds(data);
                        break;
                }
            } else {
                // Without a known type, the payload is routed by the ids it contains
                routeByAvailableIds(data);
            }
        }
    }

    /**
     * Settings payloads are shown through InvalidAuthPushHandler.
     */
    private void handleSettings(Map<String, String> data) {
        new InvalidAuthPushHandler(this,gson,notificationCache, notificationManager, feedPostStore, groupDao, userDao, data)
                .showNotification();
    }

    private void handleUser(Map<String, String> data) {
        new UserPushHandler(this, gson, notificationCache, notificationManager, feedPostStore, groupDao, userDao, data).showNotification();
    }

    private void handleReaction(Map<String, String> data) {
        new ReactionHandler(this, gson, notificationCache, notificationManager, reactionApi, feedPostStore, groupDao, userDao, data).showNotification();
    }

    private void handlePost(Map<String, String> data) {
        new PostHandler(this, gson, notificationCache, notificationManager, feedPostStore, groupDao, userDao, data).showNotification();
    }

    private void handleMembership(Map<String, String> data) {
        new MembershipHandler(this, gson, notificationCache, notificationManager, feedPostStore, groupDao, userDao, data).showNotification();
    }

    private void handleFallback(Map<String, String> data) {
        new BasePushHandler(this, gson, notificationCache, notificationManager, feedPostStore, groupDao, userDao, data).showNotification();
    }

    /**
     * Ids are checked in a fixed precedence: a payload carrying both post_id and user_id goes to
     * the post handler. An empty string counts as absent, and a payload with none of the three ids
     * reaches BasePushHandler.
     */
    private void routeByAvailableIds(Map<String, String> data) {
        if (!TextUtils.isEmpty(data.get("post_id"))) {
            handlePost(data);
        } else if (!TextUtils.isEmpty(data.get("group_id"))) {
            handleMembership(data);
        } else if (!TextUtils.isEmpty(data.get("user_id"))) {
            handleUser(data);
        } else {
            handleFallback(data);
        }
    }
}
