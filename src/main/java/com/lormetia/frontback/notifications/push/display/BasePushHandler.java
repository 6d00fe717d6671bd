/*
 * Turns a push message's extras into a shown notification and caches the data the message carries.
 * The constructor reads the type, alert text and ids from the extras map. It then decodes the
 * encoded payload (Base64, then gzip, then JSON) into a PostContext and writes its post, user and
 * group into the local stores. Subclasses override showNotification and reuse createBuilder and
 * showGrouped, which share the look, the sound rules and the count suffix. Every field except
 * postContext is final and set in the constructor.
 */
package com.lormetia.frontback.notifications.push.display;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;

import com.crashlytics.android.Crashlytics;
import com.lormetia.frontback.API.GroupPostResponse;
import com.lormetia.frontback.API.PostContext;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.dao.FeedPostStore;
import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.database.dao.UserStore;
import com.lormetia.frontback.common.database.resolvers.CompactUserAllFieldsPutResolver;
import com.lormetia.frontback.common.database.resolvers.GroupStatePutResolver;
import com.lormetia.frontback.notifications.NotificationsActivity;
import com.lormetia.frontback.notifications.cache.NotificationDatabaseHelper;
import com.lormetia.frontback.notifications.push.NotificationIds;
import com.lormetia.frontback.notifications.receivers.NotificationDismissedReceiver;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class BasePushHandler {
    private final Gson gsonProvider;
    private final FeedPostStore feedPostStore;
    private final GroupDao groupDao;
    private final UserStore userStore;

    final Context context;
    final NotificationManager notificationManager;
    final NotificationDatabaseHelper dbHelper;
    final String type;
    final String alert;
    final String userId;
    final String postIdString;
    final String groupIdString;
    final long postId;
    final long groupId;

    /**
     * Holds what decodePayload produced; subclasses check its post, group or reaction for null
     * before using them.
     */
    PostContext postContext;

    public BasePushHandler(Context context,
                           Gson gsonProvider, NotificationDatabaseHelper dbHelper,
                           NotificationManager notificationManager,
                           FeedPostStore feedPostStore, GroupDao groupDao, UserStore userStore,
                           Map<String, String> extras) {
        this.context = context;
        this.gsonProvider = gsonProvider;
        this.dbHelper = dbHelper;
        this.notificationManager = notificationManager;
        this.feedPostStore = feedPostStore;
        this.groupDao = groupDao;
        this.userStore = userStore;

        // Parse relevant info
        type = extras.get("type");
        alert = extras.get("com.urbanairship.push.ALERT");
        groupIdString = extras.get("group_id");
        postIdString = extras.get("post_id");
        // An absent id becomes -1, while a present but non-numeric id makes Long.valueOf throw
        // NumberFormatException and construction fail. Example: post_id "42" gives postId 42.
        postId = postIdString != null ? Long.valueOf(postIdString) : -1;
        groupId = groupIdString != null ? Long.valueOf(groupIdString) : -1;
        userId = extras.get("user_id");

        // Parse encoded payload and associated data
        applyPayload(extras.get("encoded"));
    }

    /**
     * Runs inside the constructor, so the stores are written before any notification is shown. The
     * post is wrapped in a GroupPostResponse because saveSinglePost takes that type.
     */
    private void applyPayload(String payload) {
        postContext = decodePayload(payload);

        if (postContext.post != null) {
            // Create single post
            GroupPostResponse response = new GroupPostResponse();
            response.post = postContext.post;
            feedPostStore.saveSinglePost(response);
        }
        if (postContext.user != null) {
            userStore.putUserWithResolver(postContext.user, new CompactUserAllFieldsPutResolver());
        }
        if (postContext.group != null) {
            groupDao.putGroupWithResolver(postContext.group, new GroupStatePutResolver());
        }
    }

    /**
     * Default for handlers that don't override it. It takes a fresh id from NotificationIds rather
     * than one recorded in dbHelper, and opens NotificationsActivity above its parent stack. The
     * id is also the PendingIntent request code, so each notification keeps its own intent.
     */
    public void showNotification() {
        int id = NotificationIds.next();

        // Create standard post intent
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(NotificationsActivity.class);
        stackBuilder.addNextIntent(new Intent(context, NotificationsActivity.class)
            .putExtra("NOTIFICATION_ID_EXTRA", id));
        PendingIntent pendingIntent =
            stackBuilder.getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT);
        // The tag is "post" and maybeId is empty, so the notify tag is just "post".
        showGrouped(pendingIntent, id, alert, "post", "");
    }

    /**
     * Common builder for all handlers: the app name as title, the pink accent for the icon and the
     * LED (1 s on, 1 s off), auto-cancel on tap, and a delete intent that broadcasts to
     * NotificationDismissedReceiver with the id as request code. The tag becomes the notification
     * group key.
     */
    NotificationCompat.Builder createBuilder(PendingIntent pendingIntent, String text, String tag, int id) {
        // Create dismissed intent
        PendingIntent onDismissedIntent = PendingIntent.getBroadcast(context, id,
            NotificationDismissedReceiver.buildDismissIntent(context, id), PendingIntent.FLAG_UPDATE_CURRENT);

        int color = ContextCompat.getColor(context, R.color.fb_pink);

        // Build notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        // Sound and vibration are added only when dbHelper.hasMultipleRecent() is false. The
        // vibration pattern waits 500 ms, vibrates 250 ms, pauses 500 ms, then vibrates 250 ms.
        if (!dbHelper.hasMultipleRecent()) {
            // Play sound/vibrate
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setVibrate(new long[]{ 500, 250, 500, 250 });
        }

        builder
            .setColor(color)
            .setLights(color, 1000, 1000)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
            .setSmallIcon(R.drawable.ic_statusbar_notification)
            .setContentTitle(context.getString(R.string.app_name))
            .setGroup(tag)
            .setContentText(text)
            .setContentIntent(pendingIntent)
            .setDeleteIntent(onDismissedIntent);

        return builder;
    }

    /**
     * Appends a count of earlier notifications to the text and posts with BigTextStyle so long
     * text can expand. The notify tag is tag + maybeId, so a later call with the same tag, maybeId
     * and id replaces the shown notification.
     */
    final void showGrouped(PendingIntent pendingIntent, int id, String text, String tag, String maybeId) {
        int count = dbHelper.getNotificationCount(id);
        // Worked example: if getNotificationCount returns 3, the plural string is formatted with 2
        // and appended after a space; a count of 0 or 1 adds nothing.
        String suffix = count > 1 ?
            " " + context.getResources().getQuantityString(R.plurals.notifications_other_format,
                (count - 1), count - 1)
            : "";

        text = text + suffix;

        NotificationCompat.Builder builder = createBuilder(pendingIntent, text, tag, id);

        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(text));

        // Show notification
        notificationManager.notify(tag + maybeId, id, builder.build());
    }

    /**
     * A null or empty payload yields a fresh PostContext. Otherwise the Base64 text is decoded,
     * and malformed Base64 makes android.util.Base64 throw IllegalArgumentException, which is not
     * caught here. The result is then gunzipped in 32-byte chunks into a buffer that Gson parses.
     */
    private PostContext decodePayload(String payload) {
        PostContext postContext = new PostContext();

        if (!TextUtils.isEmpty(payload)) {
            // Decode / unzip payload
            byte[] data = Base64.decode(payload.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            GZIPInputStream gin = null;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            try {
                gin = new GZIPInputStream(bais, 32);
                byte[] buff = new byte[32];
                int n;
                while ((n = gin.read(buff)) != -1) {
                    outputStream.write(buff, 0, n);
                }
            } catch (IOException e) {
                // On a read failure the payload and exception go to Crashlytics. Parsing continues with
                // the text read so far.
                Crashlytics.log("payload = " + payload);
                Crashlytics.logException(e);
            } finally {
                // Errors on close are only logged; the bytes already read still reach the parser.
                try {
                    if (gin != null) {
                        gin.close();
                    }
                    bais.close();
                } catch (IOException e) {
                    Crashlytics.logException(e);
                }
            }

            // Parse data into programmable objects
            Type type = new TypeToken<PostContext>() {
            }.getType();
            // The Gson given to the constructor parses the unzipped JSON, and its result replaces
            // the empty PostContext made above.
            postContext = gsonProvider.fromJson(new String(outputStream.toByteArray()), type);
        }
        return postContext;
    }
}
