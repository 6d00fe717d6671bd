package com.lormetia.frontback.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The upload retry's guard: the "tap to retry" broadcast of a failed upload only acts on a real job id.
 * A broadcast without the extra (or with 0) touches neither the database nor the notification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RetryUploadReceiverTest {

    @Test
    public void aBroadcastWithoutJobIdLeavesTheFailureNotification() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int id = String.valueOf(0L).hashCode();
        manager.notify(id, new Notification.Builder(context).setContentTitle("upload failed").build());

        new RetryUploadReceiver().onReceive(context, new Intent());
        Intent zero = new Intent();
        zero.putExtra("photoUploadJobID", 0L);
        new RetryUploadReceiver().onReceive(context, zero);

        assertEquals(1, shadowOf(manager).size());
    }
}
