package com.lormetia.frontback.notifications.push.display;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.b.at;
import android.support.v4.b.bl;
import android.support.v4.content.b_2;
import android.text.TextUtils;
import android.util.Base64;

import com.b.a.a_2;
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
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Parses the push extras and applies the encoded payload in the constructor, so subclasses see
 * postContext and the stored entities before showNotification runs.
 */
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
        // The alert text is read from the Urban Airship alert key; the other ids come from plain
        // keys.
        alert = extras.get("com.urbanairship.push.ALERT");
        groupIdString = extras.get("group_id");
        postIdString = extras.get("post_id");
        // A missing id becomes -1. A non-numeric id throws NumberFormatException from the
        // constructor.
        postId = postIdString != null ? Long.valueOf(postIdString) : -1;
        groupId = groupIdString != null ? Long.valueOf(groupIdString) : -1;
        userId = extras.get("user_id");

        // Parse encoded payload and associated data
        applyPayload(extras.get("encoded"));
    }

    private void applyPayload(String payload) {
        postContext = decodePayload(payload);

        // Each entity present in the payload is written to its local store; absent ones are
        // skipped.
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

    public void showNotification() {
        // The id comes from the in-process counter, so every call makes a new notification. It is
        // also the PendingIntent request code, which keeps FLAG_UPDATE_CURRENT from overwriting
        // another notification's intent.
        int id = NotificationIds.next();

        // Create standard post intent
        bl stackBuilder = bl.a(context);
        stackBuilder.a(NotificationsActivity.class);
        stackBuilder.a(new Intent(context, NotificationsActivity.class)
            .putExtra("NOTIFICATION_ID_EXTRA", id));
        PendingIntent pendingIntent =
            stackBuilder.a(id, PendingIntent.FLAG_UPDATE_CURRENT);
        // The notification tag is "post" plus an empty suffix, that is just "post".
        showGrouped(pendingIntent, id, alert, "post", "");
    }

    /**
     * Shared builder setup. The dismiss broadcast uses the notification id as its request code,
     * one per notification.
     */
    at.d_2 createBuilder(PendingIntent pendingIntent, String text, String tag, int id) {
        // Create dismissed intent
        PendingIntent onDismissedIntent = PendingIntent.getBroadcast(context, id,
            NotificationDismissedReceiver.buildDismissIntent(context, id), PendingIntent.FLAG_UPDATE_CURRENT);

        int color = b_2.c(context, R.color.fb_pink);

        // Build notification
        at.d_2 builder = new at.d_2(context);

        // Sound and vibration are skipped when several recent notifications are recorded, so a
        // burst stays quiet.
        if (!dbHelper.hasMultipleRecent()) {
            // Play sound/vibrate
            builder.a(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .a(new long[]{ 500, 250, 500, 250 });
        }

        builder
            .b(color)
            .a(color, 1000, 1000)
            .c(true)
            .b(true)
            .a(R.drawable.ic_statusbar_notification)
            .a((CharSequence) context.getString(R.string.app_name))
            .a(tag)
            .b(text)
            .a(pendingIntent)
            .b(onDismissedIntent);

        return builder;
    }

    /**
     * Adds the count of other notifications to the text. With a count of 3, quantity 2 is
     * formatted and appended after a space. With a count of 0 or 1, nothing is added.
     */
    final void showGrouped(PendingIntent pendingIntent, int id, String text, String tag, String maybeId) {
        int count = dbHelper.getNotificationCount(id);
        String suffix = count > 1 ?
            " " + context.getResources().getQuantityString(R.plurals.notifications_other_format,
                (count - 1), count - 1)
            : "";

        text = text + suffix;

        at.d_2 builder = createBuilder(pendingIntent, text, tag, id);

        builder.a(new at.c_2().a(text));

        // Show notification
        notificationManager.notify(tag + maybeId, id, builder.a());
    }

    private PostContext decodePayload(String payload) {
        PostContext postContext = new PostContext();

        // The payload is Base64 text of gzip-compressed JSON for a PostContext.
        if (!TextUtils.isEmpty(payload)) {
            // Decode / unzip payload
            byte[] data = Base64.decode(payload.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            GZIPInputStream gin = null;
            StringBuilder stringBuilder = new StringBuilder();

            try {
                // Reads 32 bytes at a time until the stream ends.
                gin = new GZIPInputStream(bais, 32);
                byte[] buff = new byte[32];
                int n;
                while ((n = gin.read(buff)) != -1) {
                    stringBuilder.append(new String(buff, 0, n));
                }
            } catch (IOException e) {
                // On a read failure the payload and exception go to a_2. Parsing continues with
                // the text read so far.
                a_2.a("payload = " + payload);
                a_2.a(e);
            } finally {
                try {
                    if (gin != null) {
                        gin.close();
                    }
                    bais.close();
                } catch (IOException e) {
                    a_2.a(e);
                }
            }

            // Parse data into programmable objects
            Type type = new TypeToken<PostContext>() {
            }.getType();
            postContext = gsonProvider.fromJson(stringBuilder.toString(), type);
        }
        return postContext;
    }
}
