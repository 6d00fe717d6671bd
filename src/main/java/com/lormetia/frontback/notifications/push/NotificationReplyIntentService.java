package com.lormetia.frontback.notifications.push;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.RemoteInput;
import android.widget.Toast;

import com.lormetia.frontback.API.interactions.ReactionRepository;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.ThrowableReporter;
import com.lormetia.frontback.notifications.receivers.NotificationDismissedReceiver;

import java.util.concurrent.CountDownLatch;

/**
 * Handles text typed into a notification's inline reply. It posts the text as a reaction, then
 * dismisses the notification.
 */
public class NotificationReplyIntentService extends IntentService {

    ReactionRepository reactionApi;

    public NotificationReplyIntentService() {
        super("NotificationIntentService");
        Injector.getProfileComponent().inject(this);
    }

    @Override protected void onHandleIntent(Intent intent) {
        final NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(this);
        int notificationId = intent.getIntExtra("NOTIFICATION_ID_EXTRA", -1);
        final String notificationTag = intent.getStringExtra("NOTIFICATION_TAG_EXTRA");
        Bundle results = RemoteInput.getResultsFromIntent(intent);

        // Without RemoteInput results nothing was typed, and the notification is left showing.
        if (results != null) {
            final CharSequence reply = results.getCharSequence("KEY_INLINE_REPLY");
            long postId = intent.getLongExtra("post_id", -1);
            long groupId = intent.getLongExtra("group_id", -1);

            // All three are required. -1 is the default passed to getLongExtra, so it marks an
            // absent post id; a group id of -1 is put by the push handler for a post outside a
            // group, so only a missing group extra is refused.
            if (postId == -1 || !intent.hasExtra("group_id") || reply == null) {
                ThrowableReporter
                        .reportNonFatal(new IllegalArgumentException("group_id, post_id, reply cannot be null"));
                Toast.makeText(this, R.string.oops_something_went_wrong, Toast.LENGTH_LONG).show();
                return;
            }

            // Post the reply as a reaction
            final CountDownLatch latch = new CountDownLatch(1);
            reactionApi.createReaction(postId, groupId, reply.toString(), null)
                    .flatMap(reaction -> reactionApi.uploadAndSend(reaction))
                    .doAfterTerminate(latch::countDown)
                    .subscribe(result -> { }, throwable -> ThrowableReporter.reportNonFatal(throwable));

            // Block until the request has terminated.
            try {
                // An interrupt ends the wait early, and the notification is still dismissed.
                latch.await();
            } catch (InterruptedException e) {
            }

            // doAfterTerminate fires on success and on error, so the notification is dismissed
            // either way.
            sendBroadcast(NotificationDismissedReceiver.buildDismissIntent(this, notificationId));
            mNotificationManager.cancel(notificationTag, notificationId);
        }
    }
}
