/*
 * Shows reaction pushes. It reads reaction_id beside the base fields, records the push in
 * dbHelper, and opens ReactionsActivity above its parent stack, whose second entry gets
 * single-post FeedParams. The text carries the count suffix and, when the payload holds a
 * reaction, its caption; that reaction is also synced through the ReactionRepository. On Android N
 * and later, with a known reaction id, a direct-reply action sends the typed text to
 * NotificationReplyIntentService.
 */
package com.lormetia.frontback.notifications.push.display;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;
import android.support.v4.app.TaskStackBuilder;

import com.lormetia.frontback.API.FeedParam;
import com.lormetia.frontback.API.FeedType;
import com.lormetia.frontback.API.interactions.ReactionRepository;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.dao.FeedPostStore;
import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.database.dao.UserStore;
import com.lormetia.frontback.notifications.cache.NotificationDatabaseHelper;
import com.lormetia.frontback.notifications.push.NotificationReplyIntentService;
import com.lormetia.frontback.reactions.ReactionsActivity;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;

import java.util.Map;

public class ReactionHandler extends BasePushHandler {
  private final long reactionId;

  /**
   * Used only to sync the payload's reaction row when one is present.
   */
  private ReactionRepository reactionRepository;

  public ReactionHandler(Context context,
                         Gson gsonProvider, NotificationDatabaseHelper dbHelper,
                         NotificationManager notificationManager,
                         ReactionRepository reactionRepository,
                         FeedPostStore feedPostStore, GroupDao groupDao,
                         UserStore userStore,
                         Map<String, String> extras) {
    super(context, gsonProvider, dbHelper, notificationManager,
        feedPostStore, groupDao, userStore, extras);
    this.reactionRepository = reactionRepository;
    String reactionIdString = extras.get("reaction_id");
    // The id is -1 when reaction_id is absent. In that case showReactionNotification posts the
    // notification without the reply action.
    reactionId = reactionIdString != null ? Long.valueOf(reactionIdString) : -1;
  }

  @Override
  public void showNotification() {
    int id = dbHelper.recordNotification(type, postIdString, groupIdString);
    // Same tag form as PostHandler: "post" plus the post id string.
    TaskStackBuilder stackBuilder = createStackBuilder("post" + postIdString, id);

    PendingIntent pendingIntent =
        stackBuilder.getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT);

    showReactionNotification(pendingIntent, id, alert, "post", postIdString);
  }

  /**
   * editIntentAt(1) needs ReactionsActivity's declared parent chain to yield at least two intents;
   * otherwise TaskStackBuilder throws IndexOutOfBoundsException.
   */
  private TaskStackBuilder createStackBuilder(String tag, int id) {
    TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
    stackBuilder.addParentStack(ReactionsActivity.class);
    FeedParam params = new FeedParam.FeedParamBuilder()
        .type(FeedType.SINGLE_POST)
        .groupId(groupId)
        .identifier(postId)
        .build();
    // Add params
    stackBuilder.editIntentAt(1).putExtra("EXTRA_FEED_PARAMS", params);
    // Build destination
    Intent destIntent = new Intent(FacebookSdk.getApplicationContext(), ReactionsActivity.class);
    destIntent.putExtra("NOTIFICATION_ID_EXTRA", id);
    destIntent.putExtra("NOTIFICATION_TAG_EXTRA", tag);
    // postId, groupId and reactionId each arrive as -1 when their push field was missing.
    ReactionsActivity.putExtras(destIntent, postId, groupId, reactionId);
    stackBuilder.addNextIntent(destIntent);
    return stackBuilder;
  }

  private void showReactionNotification(PendingIntent pendingIntent, int id, String text,
                                        String tag, String maybeId) {
    // Worked example: a count of 3 and a reaction captioned "nice" give the alert, then a space,
    // then the plural formatted with 2, then ": nice".
    int count = dbHelper.getNotificationCount(id);
    String suffix = count > 1 ?
        " " + context.getResources().getQuantityString(R.plurals.notifications_other_format,
            (count - 1), count - 1)
        : "";

    text = text + suffix;

    // If reaction, append its caption and store it
    if (postContext.reaction != null) {
      text = text + ": " + postContext.reaction.getCaption();
      // Stores the payload reaction against this post and group before the notification is built
      // and shown.
      reactionRepository.syncRowId(null, postContext.reaction, postId, groupId);
    }
    NotificationCompat.Builder builder = createBuilder(pendingIntent, text, tag, id);

    // Direct reply action is only added when the reaction is known
    if (reactionId != -1) {
      // Inline replies through RemoteInput are offered only from Android 7.0 (N); older devices
      // get the notification without the action.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Intent intent = new Intent(FacebookSdk.getApplicationContext(), NotificationReplyIntentService.class);
        intent.putExtra("NOTIFICATION_ID_EXTRA", id);
        // The tag extra is the full notify tag, tag + maybeId, as used by the notify call below.
        intent.putExtra("NOTIFICATION_TAG_EXTRA", tag + maybeId);
        intent.putExtra("reaction_id", reactionId);
        intent.putExtra("post_id", postId);
        intent.putExtra("group_id", groupId);
        intent.setAction("action_respond");
        // PendingIntents match on the intent without its extras: the tag and id in the data keep
        // another notification's FLAG_UPDATE_CURRENT from overwriting this one's reply extras.
        intent.setData(Uri.fromParts("notification", tag + maybeId, String.valueOf(id)));
        // Every reply PendingIntent uses request code 0, so only the data URI set above keeps them
        // apart. Example: tag "post", maybeId "42" and id 5 give notification:post42#5.
        PendingIntent replyIntent = PendingIntent.getService(FacebookSdk.getApplicationContext(), 0, intent, PendingIntent
            .FLAG_UPDATE_CURRENT);

        // Create the RemoteInput.
        RemoteInput remoteInput =
            new RemoteInput.Builder("KEY_INLINE_REPLY")
                .setLabel(context.getString(R.string.reaction_placeholder))
                .build();

        // Finally, create the notification action with the remote input.
        NotificationCompat.Action action =
            new NotificationCompat.Action.Builder(R.drawable.ic_reply,
                context.getString(R.string.reaction_reply_to), replyIntent)
                .addRemoteInput(remoteInput)
                .build();

        // Add the action to the notification.
        builder.addAction(action);
      }
    }
    // Show notification
    notificationManager.notify(tag + maybeId, id, builder.build());
  }
}
