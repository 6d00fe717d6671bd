/*
 * Shows a notification for a user-related push that opens that user's feed. The constructor takes
 * the username from the first word of the push's alert text. If the alert is empty, it reports a
 * non-fatal error and uses an empty username instead of failing. showNotification records the push
 * to get a notification id. It then builds a task stack of MainFeedActivity's parent chain plus a
 * FeedActivity intent that carries USER feed parameters for userId. The stack's PendingIntent goes
 * to showGrouped in the "user" group. The inherited userId must parse as a long, or building the
 * intent throws.
 */
package com.lormetia.frontback.notifications.push.display;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import com.lormetia.frontback.API.FeedParam;
import com.lormetia.frontback.API.FeedType;
import com.lormetia.frontback.common.database.dao.FeedPostStore;
import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.database.dao.UserStore;
import com.lormetia.frontback.common.utils.ThrowableReporter;
import com.lormetia.frontback.feed.FeedActivity;
import com.lormetia.frontback.feed.MainFeedActivity;
import com.lormetia.frontback.notifications.cache.NotificationDatabaseHelper;
import com.facebook.FacebookSdk;

import java.util.Map;

public class UserPushHandler extends BasePushHandler {
    private final String username;

    public UserPushHandler(Context context, com.google.gson.Gson gson,
        NotificationDatabaseHelper notificationDatabaseHelper,
        NotificationManager notificationManager, FeedPostStore feedPostStore, GroupDao groupDao,
        UserStore userStore, Map<String, String> pushData) {
        super(context, gson, notificationDatabaseHelper, notificationManager,
            feedPostStore, groupDao, userStore, pushData);

        // Splitting on a single space keeps only the text before the first space; for example, the
        // alert "ann liked it" gives the username "ann".
        String alert = pushData.get("com.urbanairship.push.ALERT");

        if (TextUtils.isEmpty(alert)) {
            // The missing alert is reported rather than thrown, so the handler is still created
            // and the feed opens with an empty username.
            ThrowableReporter.reportNonFatal(
                new IllegalArgumentException("com.urbanairship.push.ALERT" +
                    "cannot be null in a user push notification"));
            username = "";
        } else {
            // The alert text starts with the username
            username = alert.split(" ")[0];
        }
    }

    /**
     * Builds a back stack with MainFeedActivity's manifest parents, followed by FeedActivity for
     * the user identified by userId.
     */
    private TaskStackBuilder createFeedNotificationBuilder(String tag, int notificationId){
        TaskStackBuilder notificationBuilder = TaskStackBuilder.create(context);

        notificationBuilder.addParentStack(MainFeedActivity.class);

        Intent intent = new Intent(FacebookSdk.getApplicationContext(), FeedActivity.class);

        intent.setClass(FacebookSdk.getApplicationContext(), FeedActivity.class);

        intent.putExtra("NOTIFICATION_ID_EXTRA", notificationId);
        intent.putExtra("NOTIFICATION_TAG_EXTRA", tag);
        // This can be "" when the alert was empty in the constructor.
        intent.putExtra("EXTRA_FEED_USERNAME", username);
        // userId must be a numeric user id; Long.valueOf throws NumberFormatException on
        // anything else.
        intent.putExtra("EXTRA_FEED_PARAMS", new FeedParam.FeedParamBuilder()
            .type(FeedType.USER).identifier(Long.valueOf(userId)).build());

        notificationBuilder.addNextIntent(intent);

        return notificationBuilder;
    }

    @Override
    public void showNotification() {
        // The id returned here is both the notification id and the PendingIntent request code, so
        // a PendingIntent with the same id is updated rather than duplicated.
        int notificationId = dbHelper.recordNotification(type, userId, null);
        // One tag per user, e.g. userId "42" gives tag "user42".
        TaskStackBuilder builder = createFeedNotificationBuilder("user" + userId, notificationId);
        // Grouping under "user" with the per-user tag keeps one notification slot per user id.
        showGrouped(builder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT), notificationId, alert, "user",
            userId);
    }
}
