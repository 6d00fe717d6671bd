/*
 * Action1 bound to a PostJobUploader rather than the queue. Each PostJob it receives is passed to
 * the uploader's updateJob, which makes it usable as a side-effect step in a job stream.
 */
package com.lormetia.frontback.services.jobqueue;

import com.lormetia.frontback.common.database.entities.PostJob;
import com.lormetia.frontback.services.postjob.PostJobUploader;

import rx.functions.Action1;

final class PostJobStoreAction implements Action1 {
    private final PostJobUploader uploader;

    private PostJobStoreAction(PostJobUploader uploader) {
        this.uploader = uploader;
    }

    public static Action1 create(PostJobUploader uploader) {
        return new PostJobStoreAction(uploader);
    }

    @Override
    public void call(Object postJob) {
        uploader.updateJob((PostJob) postJob);
    }
}
