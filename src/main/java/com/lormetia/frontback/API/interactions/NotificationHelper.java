/*
 * Handles notification work of three kinds. It fetches paged notification lists from the server
 * and saves them to NotificationStore. It syncs the last-read id and unread count with
 * NotificationReadState. It posts local system notifications for an upload's success, failure or
 * move to private posts. Fetched lists are saved on a computation thread before subscribers
 * receive them. markLastRead subscribes by itself and reports errors to Crashlytics. System
 * notification ids are the hash of the post job's id string, so the success and failure notices
 * for one job share an id and replace each other. The moved notice adds 1042 to the id before
 * hashing, so it gets a different slot from that job's own notices.
 */
package com.lormetia.frontback.API.interactions;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.lormetia.frontback.API.FeedParam;
import com.lormetia.frontback.API.FeedType;
import com.lormetia.frontback.API.NotificationList;
import com.lormetia.frontback.API.UnreadResponse;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.dao.NotificationStore;
import com.lormetia.frontback.common.database.entities.Notification;
import com.lormetia.frontback.common.database.entities.PostJob;
import com.lormetia.frontback.feed.FeedActivity;
import com.lormetia.frontback.feed.TranslucentFeedActivity;
import com.lormetia.frontback.jobs.RetryUploadReceiver;
import com.lormetia.frontback.notifications.NotificationReadState;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NotificationHelper {
    /**
     * Holds saved notification lists and upload notices, and backs queryNotifications.
     */
    final NotificationStore postJobDao;
    /**
     * Keeps the last-read notification id and the unread count.
     */
    final NotificationReadState badgeStore;

    private final Context context;
    private final FrontbackService service;
    private final NotificationManager notificationManager;

    public NotificationHelper(Context context, FrontbackService service, NotificationManager notificationManager, NotificationStore postJobDao, NotificationReadState badgeStore) {
        this.context = context;
        this.service = service;
        this.notificationManager = notificationManager;
        this.postJobDao = postJobDao;
        this.badgeStore = badgeStore;
    }

    /**
     * type 0 sends no type filter, and 1 to 3 select the posts, comments or followers type groups.
     * Any other value throws IllegalArgumentException.
     */
    public Observable<NotificationList> fetchNotifications(final int type, final Notification notification) {
        String types;
        switch (type) {
            case 0:
                types = null;
                break;
            case 1:
                types = Notification.POSTS_TYPES;
                break;
            case 2:
                types = Notification.COMMENTS_TYPES;
                break;
            case 3:
                types = Notification.FOLLOWERS_TYPES;
                break;
            default:
                throw new IllegalArgumentException("InternalType invalid " + type);
        }
        // A null notification fetches from the start. Otherwise its next-after id pages past it,
        // and the same notification is passed on to saveNotifications as the anchor.
        Long lastId = notification != null ? notification.getNextAfterId() : null;
        return
                service.notifications(lastId, types)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation())
                        .doOnNext(new Action1<NotificationList>() {
                            @Override
                            public void call(NotificationList notificationList) {
                                postJobDao.saveNotifications(type, notificationList, notification);
                            }
                        });
    }


    /**
     * Fire-and-forget: the subscription is not returned. The server's reply overwrites the local
     * last-read id and unread count on the main thread.
     */
    public void markLastRead() {
        long lastId = badgeStore.getLastReadId();
        // A stored id of zero or less is sent as null.
        Long lastReadId = lastId > 0 ? lastId : null;
        service.lastReadNotificationID(lastReadId)
                .asObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UnreadResponse>() {
                    @Override
                    public void call(UnreadResponse response) {
                        badgeStore.markAsRead(response.meta.last_read_id);
                        badgeStore.setUnreadCount(response.meta.unread_count);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        com.crashlytics.android.Crashlytics.logException(throwable);
                    }
                });
    }

    public void showUploadSuccess(PostJob postJob) {
        // The upload notice is recorded in the store before the system notification is shown.
        postJobDao.createPostUploadNotification(postJob);

        Intent notificationIntent = new Intent(context, TranslucentFeedActivity.class)
                .putExtra("EXTRA_FEED_PARAMS", new FeedParam.FeedParamBuilder()
                        .type(FeedType.SINGLE_POST)
                        .identifier(postJob.getPost_id())
                        .groupId(postJob.getPost_group_id())
                        .build());
        android.support.v4.app.TaskStackBuilder stackBuilder = android.support.v4.app.TaskStackBuilder.create(context);
        // The parent stack puts FeedActivity under the single-post screen, so Back from the tapped
        // notification lands in the feed.
        stackBuilder.addParentStack(FeedActivity.class);
        stackBuilder.addNextIntent(notificationIntent);
        // The request code equals the notify id, giving each job its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes the extras when a code is reused.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(String.valueOf(postJob.getId()).hashCode(), PendingIntent.FLAG_UPDATE_CURRENT);

        android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(context)
                .setColor(android.support.v4.content.ContextCompat.getColor(context, R.color.fb_pink))
                .setAutoCancel(true)
                .setContentTitle(context.getResources().getString(R.string.great_news))
                .setSmallIcon(R.drawable.ic_statusbar_notification)
                .setContentText(context.getResources().getString(R.string.picture_uploaded))
                .setContentIntent(resultPendingIntent);

        //Build the notification and issues it with notification manager.
        notificationManager.notify(String.valueOf(postJob.getId()).hashCode(), builder.build());
    }

    public void showUploadFailure(PostJob postJob) {
        long id = postJob.getId();

        // Tapping retry broadcasts the job id to RetryUploadReceiver under "photoUploadJobID".
        // This notice has no content intent, only the retry action.
        Intent retryIntent = new Intent(context, RetryUploadReceiver.class);
        retryIntent.putExtra("photoUploadJobID", id);
        PendingIntent retryPendingIntent = PendingIntent.getBroadcast(context, String.valueOf(id).hashCode(), retryIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);


        android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(context)
                .setColor(android.support.v4.content.ContextCompat.getColor(context, R.color.fb_pink))
                .setAutoCancel(true)
                .setContentTitle(context.getResources().getString(R.string.sorry))
                .setSmallIcon(R.drawable.ic_statusbar_notification)
                .setContentText(context.getResources().getString(R.string.no_able_to_upload_picture))
                .addAction(R.drawable.ic_stat_av_replay, context.getString(R.string.tap_to_retry), retryPendingIntent);

        // Same id as showUploadSuccess for this job, so a later success replaces this failure
        // notice and the reverse.
        notificationManager.notify(String.valueOf(id).hashCode(), builder.build());
    }

    public void showUploadMovedNotice(PostJob postJob, String votes) {
        android.support.v4.app.NotificationCompat.Builder postMovedNotif = new android.support.v4.app.NotificationCompat.Builder(context);
        postMovedNotif.setColor(android.support.v4.content.ContextCompat.getColor(context, R.color.fb_pink))
                .setAutoCancel(true)
                .setContentTitle(context.getResources().getString(R.string.sorry))
                .setSmallIcon(R.drawable.ic_statusbar_notification)
                .setStyle(new android.support.v4.app.NotificationCompat.BigTextStyle()
                                .bigText(context.getResources().getString(R.string.no_able_to_upload_picture_moved_to_private_posts, votes))
                );
        notificationManager.notify(String.valueOf(1042L + postJob.getId()).hashCode(), postMovedNotif.build());
    }

    /**
     * Returns the store's observable as is, with no scheduler change here.
     */
    public Observable<Cursor> queryNotifications(int internalType) {
        return postJobDao.observeNotificationsByType(internalType);
    }
}
