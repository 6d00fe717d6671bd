/*
 * Shows group membership pushes, which need a group in the decoded payload; without one, it
 * reports a non-fatal error and shows nothing. Invitations (an internally invited group, or a
 * membership_invited type) get a one-off notification with accept and decline buttons that start
 * AcceptDeclineInvitationService. Other membership events get a grouped notification recorded in
 * dbHelper. Both kinds open GroupDetailsActivity for groupId and use "membership" plus the group
 * id string as the notify tag.
 */
package com.lormetia.frontback.notifications.push.display;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.lormetia.frontback.API.NotificationType;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.dao.FeedPostStore;
import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.database.dao.UserStore;
import com.lormetia.frontback.common.utils.ThrowableReporter;
import com.lormetia.frontback.groups.GroupDetailsActivity;
import com.lormetia.frontback.groups.services.AcceptDeclineInvitationService;
import com.lormetia.frontback.notifications.cache.NotificationDatabaseHelper;
import com.lormetia.frontback.notifications.push.NotificationIds;
import com.google.gson.Gson;

import java.util.Map;

public class MembershipHandler extends BasePushHandler {
  public MembershipHandler(Context context, Gson gsonProvider,
                           NotificationDatabaseHelper dbHelper,
                           NotificationManager notificationManager,
                           FeedPostStore feedPostStore, GroupDao groupDao,
                           UserStore userStore, Map<String, String> extras) {
    super(context, gsonProvider, dbHelper, notificationManager,
        feedPostStore, groupDao, userStore, extras);
  }

  @Override
  public void showNotification() {
    if (postContext.group != null) {
      route();
    } else {
      ThrowableReporter.reportNonFatal(new IllegalArgumentException("Group not included in the push notification"));
    }
  }

  private void route() {
    // Either the group's own invited state or the push type alone is enough to choose the
    // invitation layout.
    if ((postContext.group != null && postContext.group.isInvitedInternally())
        || NotificationType.get(type) == NotificationType.membership_invited) {
      showInvitationNotification();
    } else {
      showMembershipNotification();
    }
  }

  private void showMembershipNotification() {
    // Unlike invitations, this id comes from dbHelper.recordNotification (type, group id, no
    // second key), so showGrouped can look up a count for it.
    int id = dbHelper.recordNotification(type, groupIdString, null);

    // Group details intent
    TaskStackBuilder stackBuilder = createStackBuilder("membership" + groupIdString, id);

    PendingIntent pendingIntent =
        stackBuilder.getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT);

    // Posts under the group key "membership" with the notify tag "membership" + groupIdString, the
    // same tag that createStackBuilder received.
    showGrouped(pendingIntent, id, alert, "membership", groupIdString);
  }

  private void showInvitationNotification() {
    // Invitations take a fresh id from NotificationIds instead of a recorded one and skip
    // showGrouped, so their text has no count suffix.
    int id = NotificationIds.next();

    String tag = "membership" + groupIdString;

    // Group details intent
    TaskStackBuilder stackBuilder = createStackBuilder(tag, id);
    PendingIntent pendingIntent =
        stackBuilder.getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT);

    // Both intents carry this notification's id and tag; apart from the flag passed to
    // createIntent, they are built the same way.
    Intent acceptIntent = AcceptDeclineInvitationService.createIntent(context, groupId, true);
    acceptIntent.putExtra("NOTIFICATION_ID_EXTRA", id);
    acceptIntent.putExtra("NOTIFICATION_TAG_EXTRA", tag);

    Intent declineIntent =
        AcceptDeclineInvitationService.createIntent(context, groupId, false);
    declineIntent.putExtra("NOTIFICATION_ID_EXTRA", id);
    declineIntent.putExtra("NOTIFICATION_TAG_EXTRA", tag);

    // The text is the raw alert. The group key is "membership", while the notify tag below also
    // carries the group id.
    NotificationCompat.Builder builder = createBuilder(pendingIntent, alert, "membership", id);

    builder.setStyle(new NotificationCompat.BigTextStyle().bigText(alert));

    // Request codes id + 1 and id + 2 keep the accept and decline PendingIntents apart from each
    // other; their data, as in createStackBuilder, keeps them apart from other notifications' ones.
    acceptIntent.setData(Uri.fromParts("notification", tag, String.valueOf(id)));
    declineIntent.setData(Uri.fromParts("notification", tag, String.valueOf(id)));
    builder.addAction(0, context.getString(R.string.group_invitation_accept),
        PendingIntent.getService(context, id + 1, acceptIntent, PendingIntent.FLAG_UPDATE_CURRENT));
    builder.addAction(0, context.getString(R.string.group_invitation_decline),
        PendingIntent.getService(context, id + 2, declineIntent, PendingIntent.FLAG_UPDATE_CURRENT));

    // Posted directly with the full tag, so a later notify with this tag and id replaces it.
    notificationManager.notify(tag, id, builder.build());
  }

  /**
   * Builds GroupDetailsActivity's parent stack plus a group-details intent carrying the
   * notification id and tag; both layouts share it. Example: tag "membership12" and id 5 give the
   * data notification:membership12#5.
   */
  private TaskStackBuilder createStackBuilder(String tag, int id) {
    TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
    stackBuilder.addParentStack(GroupDetailsActivity.class);
    Intent destIntent = GroupDetailsActivity.createIntent(context, groupId);
    destIntent.putExtra("NOTIFICATION_ID_EXTRA", id);
    destIntent.putExtra("NOTIFICATION_TAG_EXTRA", tag);
    // PendingIntents match on the intent without its extras: the tag and id in the data keep
    // another notification's FLAG_UPDATE_CURRENT from overwriting this one's extras.
    destIntent.setData(Uri.fromParts("notification", tag, String.valueOf(id)));
    stackBuilder.addNextIntent(destIntent);
    return stackBuilder;
  }
}
