/*
 * Sends a dislike for one post through frontbackService with the current user's auth token. The
 * job is persisted and waits for network. Network errors and 5xx responses are retried within a
 * limit of 5, while any 4xx response ends retries.
 */
package com.lormetia.frontback.jobs;

import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.API.RequestUtils;
import com.lormetia.frontback.MyApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class DislikePostJob extends Job {

    private static final long serialVersionUID = 7432866829715188010L;

    private static final int JOB_PRIORITY = 1;

    /**
     * Server id of the post, the only state the persisted job carries.
     */
    private String mPostId;

    public DislikePostJob(String postId) {
        // No groupBy, so it does not queue behind the "upload" group's jobs.
        super(new Params(JOB_PRIORITY).requireNetwork().persist());

        mPostId = postId;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        RequestUtils.FrontbackService frontbackService = MyApplication.getApplicationInstance().getFrontbackService();
        frontbackService.dislikePost(mPostId, Injector.getCoreComponent().currentUserManager().getAuthToken());
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected int getRetryLimit() {
        return 5;
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {

        boolean reRun = true;

        if (throwable instanceof RetrofitError) {

            RetrofitError error =  (RetrofitError) throwable;

            // Network errors skip the status check and are always retried within the limit.
            if (!error.isNetworkError()) {

                Response res = ((RetrofitError) throwable).getResponse();
                if (res != null) {
                    // For example, 404 stops retrying, while 500 leaves reRun true.
                    if (res.getStatus() >= 400 && res.getStatus() <= 499) {
                        reRun = false;
                    }
                }
            }
        }


        return reRun;
    }
}
