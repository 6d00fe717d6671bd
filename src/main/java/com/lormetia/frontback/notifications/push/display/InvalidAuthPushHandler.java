/*
 * Turns an invalid-authentication push into a system notification that opens the settings screen
 * for the affected provider. showNotification first records the push through the inherited
 * dbHelper to get a notification id. It then acts only when the push type maps to
 * invalid_authentication and the push data carries a non-empty "provider" value. In that case it
 * builds a task stack of MainFeedActivity's parent chain followed by SettingsActivity. The stack's
 * PendingIntent goes to showGrouped under the "settings" group, using the inherited alert and
 * userId.
 */
package com.lormetia.frontback.notifications.push.display;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import com.lormetia.frontback.API.NotificationType;
import com.lormetia.frontback.common.database.dao.FeedPostStore;
import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.database.dao.UserStore;
import com.lormetia.frontback.feed.MainFeedActivity;
import com.lormetia.frontback.notifications.cache.NotificationDatabaseHelper;
import com.lormetia.frontback.settings.SettingsActivity;
import com.facebook.FacebookSdk;

import java.util.Map;

public class InvalidAuthPushHandler extends BasePushHandler {
    private final Context context;
    private final Map<String, String> pushData;

    public InvalidAuthPushHandler(Context context, com.google.gson.Gson gson,
        NotificationDatabaseHelper notificationDatabaseHelper,
        NotificationManager notificationManager, FeedPostStore feedPostStore, GroupDao groupDao,
        UserStore userStore, Map<String, String> pushData) {
        super(context, gson, notificationDatabaseHelper, notificationManager,
            feedPostStore, groupDao, userStore, pushData);
        this.context = context;
        this.pushData = pushData;
    }

    /**
     * The extras pass the notification id, the tag and the provider name to SettingsActivity, so
     * the settings screen can tell which notification opened it and which provider to act on.
     */
    private TaskStackBuilder createSettingsNotificationBuilder(String tag, int notificationId, String provider){
        TaskStackBuilder notificationBuilder = TaskStackBuilder.create(context);

        // addParentStack adds the parent chain declared for MainFeedActivity in the manifest, so
        // Back from settings goes up through that chain instead of leaving the app.
        notificationBuilder.addParentStack(MainFeedActivity.class);

        Intent settingsIntent = new Intent(FacebookSdk.getApplicationContext(), SettingsActivity.class);

        settingsIntent.putExtra("NOTIFICATION_ID_EXTRA", notificationId);
        settingsIntent.putExtra("NOTIFICATION_TAG_EXTRA", tag);
        settingsIntent.putExtra("INVALID_SOCIAL_PROVIDER_EXTRA", provider);

        notificationBuilder.addNextIntent(settingsIntent);

        return notificationBuilder;
    }

    @Override
    public void showNotification() {
        // The row is recorded before the type and provider checks, so a notification id is stored
        // even when nothing ends up shown. The same id is later the system notification id and the
        // PendingIntent request code.
        int notificationId = dbHelper.recordNotification(type, userId, null);

        if (NotificationType.get(type) == NotificationType.invalid_authentication) {
            String provider = pushData.get("provider");

            if (!TextUtils.isEmpty(provider)) {
                // Each provider gets its own tag; for example, provider "abc" gives the tag
                // "settingsabc".
                TaskStackBuilder builder = createSettingsNotificationBuilder("settings" + provider,
                    notificationId, provider);
                // FLAG_UPDATE_CURRENT with the notification id as request code means a repeated id
                // reuses the matching PendingIntent and replaces its extras with the new ones.
                showGrouped(builder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT), notificationId, alert,
                    "settings", userId);
            }
        }
    }
}
