package com.lormetia.frontback.groups.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.ThrowableReporter;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;
import com.lormetia.frontback.groups.api.models.GroupOperationResponse;
import com.lormetia.frontback.notifications.push.NotificationIds;

import rx.Observable;

/**
 * Service in charge of updating relationship between user and group.
 *
 */
public class AcceptDeclineInvitationService extends IntentService {

    /**
     * These keys are shared by createIntent and onHandleIntent. Renaming one without the other
     * makes every intent fall back to its default: group id -1 and decline.
     */
    private final static String EXTRA_GROUP_ID = "EXTRA_GROUP_ID";

    private final static String EXTRA_ACCEPT = "EXTRA_ACCEPT";

    GroupRepository invitationService;

    NotificationManager notificationManager;

    /**
     * A constructor is required, and must call the super IntentService(String)
     * constructor with a name for the worker thread.
     */
    public AcceptDeclineInvitationService() {
        super("AcceptDeclineInvitationService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any intent is handled, since onHandleIntent uses both injected fields.
        Injector.getFeedComponent().inject(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the getFeedComponent call in onCreate.
        Injector.clearFeedComponent();
    }

    /**
     * The IntentService calls this method from the default worker thread with
     * the intent that started the service. When this method returns, IntentService
     * stops the service, as appropriate.
     */
    @Override
    protected void onHandleIntent(final Intent intent) {

        // Retrieve the event informations
        int notificationID = intent.getIntExtra("NOTIFICATION_ID_EXTRA", -1);
        String notificationTag = intent.getStringExtra("NOTIFICATION_TAG_EXTRA");

        // Cancel now the notification and do work.
        notificationManager.cancel(notificationTag, notificationID);

        // -1 marks a missing group id. Such an intent does nothing beyond the cancel above.
        final long groupId = intent.getLongExtra(EXTRA_GROUP_ID, -1);
        boolean accept = intent.getBooleanExtra(EXTRA_ACCEPT, false);
        if (groupId != -1) {
            Observable<GroupOperationResponse> action;
            if (accept) {
                action = invitationService.acceptInvitation(groupId);
            } else {
                // Declining is sent as a reset of the group state, not as a separate decline
                // request.
                action = invitationService.resetGroupState(groupId);
            }
            // The accept flag only picks the log wording on success and the failure message on
            // error.
            action.subscribe(AcceptStatusAction.create(accept),
                    InvitationErrorAction.create(this, accept));
        }
    }

    /**
     * Reports the failure as non-fatal, then posts a notification whose text says which answer
     * failed.
     */
    final void showErrorNotification(Throwable throwable, boolean accept) {
        ThrowableReporter.reportNonFatal(throwable);

        int fbPinkColor = ContextCompat.getColor(this, R.color.fb_pink);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setColor(fbPinkColor)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setVibrate(new long[]{500, 250, 500, 250})
                .setLights(fbPinkColor, 1000, 1000)
                .setAutoCancel(true)
                .setShowWhen(true)
                .setSmallIcon(R.drawable.ic_statusbar_notification)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(accept
                        ? R.string.group_invitation_accept_failed
                        : R.string.group_invitation_decline_failed));

        // Uses a fresh id from NotificationIds, not the id of the invitation notification
        // cancelled earlier.
        notificationManager.notify(NotificationIds.next(), notificationBuilder.build());
    }

    /**
     * Create that service's intent, populated with the passed data.
     * @param context context.
     * @param groupId id of the group for which to accept or decline the invitation.
     * @param accept {@code true} to accept the invitation.
     * @return intent instance for that service.
     */
    public static Intent createIntent(Context context, long groupId, boolean accept) {
        // Only the group id and the answer are set. A caller must add NOTIFICATION_ID_EXTRA and
        // NOTIFICATION_TAG_EXTRA itself, or onHandleIntent cancels id -1 with a null tag.
        Intent intent = new Intent(context, AcceptDeclineInvitationService.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_ACCEPT, accept);
        return intent;
    }
}
