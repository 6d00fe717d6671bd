/*
 * Shows new-post pushes, with the post's picture when it can be loaded. showNotification records
 * the push in dbHelper and builds an intent to TranslucentFeedActivity for the single post. It
 * then runs the payload post through an Rx chain: the NSFW check, the bitmap load, then
 * ImageSuccessAction, or ImageErrorAction on any error, on the main thread. The calling thread
 * waits on a latch until that chain ends. Without a post in the payload, it only reports a
 * non-fatal error.
 */
package com.lormetia.frontback.notifications.push.display;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.lormetia.frontback.API.FeedParam;
import com.lormetia.frontback.API.FeedType;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.dao.FeedPostStore;
import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.database.dao.UserStore;
import com.lormetia.frontback.common.utils.ThrowableReporter;
import com.lormetia.frontback.feed.TranslucentFeedActivity;
import com.lormetia.frontback.notifications.cache.NotificationDatabaseHelper;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class PostHandler extends BasePushHandler {
  public PostHandler(Context context,
                     Gson gsonProvider, NotificationDatabaseHelper dbHelper,
                     NotificationManager notificationManager,
                     FeedPostStore feedPostStore, GroupDao groupDao,
                     UserStore userStore,
                     Map<String, String> extras) {
    super(context, gsonProvider, dbHelper, notificationManager,
        feedPostStore, groupDao, userStore, extras);
  }

  @Override
  public void showNotification() {
    int id = dbHelper.recordNotification(type, postIdString, groupIdString);

    // createStackBuilder parses postIdString with Long.valueOf, so a missing or non-numeric
    // post_id throws here, before the post null-check below.
    TaskStackBuilder stackBuilder = createStackBuilder("post" + postIdString, id);

    PendingIntent pendingIntent =
        stackBuilder.getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT);

    // The count is 1, so the chain's single terminal event, completion or error, releases the wait
    // below.
    CountDownLatch latch = new CountDownLatch(1);

    if (postContext.post != null) {
      // Verify Post
      Observable.just(postContext.post)
          .map(NsfwCheckFunc.create())
          .flatMap(PostImageFunc.create(this))
          .doAfterTerminate(CountDownAction.create(latch))
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(ImageSuccessAction.create(this, pendingIntent, id),
              ImageErrorAction.create(this, pendingIntent, id));
      // Blocks the calling thread until the chain terminates. Because doAfterTerminate sits before
      // observeOn, the release can come before the main-thread callback has posted the
      // notification. An interrupt ends the wait without rethrowing.
      try {
        latch.await();
      } catch (InterruptedException e) {
        // Ignore
      }
    } else {
      ThrowableReporter.reportNonFatal(new IllegalArgumentException("Post not included in the push notification"));
    }
  }

  /**
   * The destination intent is built on FacebookSdk's application context and carries single-post
   * FeedParams (group id, post id) plus the notification id and tag.
   */
  private TaskStackBuilder createStackBuilder(String tag, int id) {
    TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
    stackBuilder.addParentStack(TranslucentFeedActivity.class);
    FeedParam params = new FeedParam.FeedParamBuilder()
        .type(FeedType.SINGLE_POST)
        .groupId(groupId)
        .identifier(Long.valueOf(postIdString))
        .build();
    Intent destIntent = new Intent(FacebookSdk.getApplicationContext(), TranslucentFeedActivity.class);
    destIntent.putExtra("EXTRA_FEED_PARAMS", params);
    destIntent.putExtra("NOTIFICATION_ID_EXTRA", id);
    destIntent.putExtra("NOTIFICATION_TAG_EXTRA", tag);
    stackBuilder.addNextIntent(destIntent);
    return stackBuilder;
  }

  /**
   * Uses the same count suffix as showGrouped (a count of 3 gives the plural formatted with 2),
   * but BigPictureStyle shows the bitmap with the text as summary. The tag and id match the text
   * fallback, so the two replace each other.
   */
  final void showWithImage(PendingIntent pendingIntent, int id, String text, String tag, String maybeId, Bitmap bitmap) {
    int count = dbHelper.getNotificationCount(id);
    String suffix = count > 1 ?
        " " + context.getResources().getQuantityString(R.plurals.notifications_other_format,
            (count - 1), count - 1)
        : "";

    text = text + suffix;

    NotificationCompat.Builder builder = createBuilder(pendingIntent, text, tag, id);

    // Show the post image with the text
    builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(text));

    // Show notification
    notificationManager.notify(tag + maybeId, id, builder.build());
  }
}
