/*
 * Retries a post upload on broadcast. It loads the post_job row whose id is in the intent, resets
 * its state and try count, and writes it back. Only if the write reports an update does it
 * schedule the job service and cancel that job's notification.
 */
package com.lormetia.frontback.jobs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lormetia.frontback.common.database.entities.PostJob;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.services.JobServices;
import com.pushtorefresh.storio.sqlite.queries.Query;

public class RetryUploadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final long postJobID = intent.getLongExtra("photoUploadJobID", -1);
        // A missing extra yields -1, so this test skips it along with zero and negative ids.
        if(postJobID > 0) {
            PostJob postJob = Injector.getCoreComponent().storIOSQLite()
                    .get()
                    .object(PostJob.class)
                    .withQuery(Query.builder()
                            .table("post_job")
                            .where("post_job__id=?")
                            .whereArgs(new Long[]{postJobID})
                            .build())
                    .prepare()
                    .executeAsBlocking();

            if(postJob != null) {
                postJob.resetStateToPreviousPending();
                postJob.resetNumberOfTry();
                // The notification id used for cancel is the hash of the id's decimal text, e.g.
                // job 42 cancels "42".hashCode(); it only matches a notification posted under that
                // same id.
                if(Injector.getCoreComponent().storIOSQLite().put().object(postJob).prepare().executeAsBlocking().wasUpdated()){
                    //trigger service for resubmission after reset
                    JobServices.schedulePostJob(context);
                    //cancel notification
                    Injector.getAppComponent().getNotificationManager().cancel(String.valueOf(postJobID).hashCode());
                }
            }
        }
    }
}
