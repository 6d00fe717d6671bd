/*
 * Uploads a post job through S3Uploader, stores the returned key on that same job as its Amazon
 * id, and emits the job.
 */
package com.lormetia.frontback.services.video;

import com.lormetia.frontback.common.database.entities.PostJob;
import com.lormetia.frontback.services.exception.PostJobException;
import com.lormetia.frontback.services.postjob.S3Uploader;

import rx.Observable;

public class AmazonIdAssigner {

    private final S3Uploader remoteService;

    public AmazonIdAssigner(S3Uploader remoteService) {
        this.remoteService = remoteService;
    }

    public Observable<PostJob> assignAmazonId(PostJob job) {
        return remoteService.uploadPostJobAsync(job)
                .map(key -> {
                    // A null key fails the stream with PostJobException instead of storing null on
                    // the job.
                    if (key == null) {
                        throw new PostJobException(job, "key is null");
                    }
                    job.setAmazonId(key);
                    return job;
                });
    }
}
