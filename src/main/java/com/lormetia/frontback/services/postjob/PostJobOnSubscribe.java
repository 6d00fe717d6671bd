/*
 * Wraps S3Uploader.uploadPostJob for Observable creation. Each subscription blocks its thread for
 * a full upload, emits the resulting key if still subscribed, and then completes. An
 * UploadException goes to onError instead.
 */
package com.lormetia.frontback.services.postjob;

import com.lormetia.frontback.common.database.entities.PostJob;

import rx.Observable;
import rx.Subscriber;

final class PostJobOnSubscribe implements Observable.OnSubscribe {

    private final S3Uploader uploader;

    private final PostJob postJob;

    private PostJobOnSubscribe(S3Uploader uploader, PostJob postJob) {
        this.uploader = uploader;
        this.postJob = postJob;
    }

    public static Observable.OnSubscribe create(S3Uploader uploader, PostJob postJob) {
        return new PostJobOnSubscribe(uploader, postJob);
    }

    @Override
    public void call(Object subscriber) {
        Subscriber<? super String> sub = (Subscriber<? super String>) subscriber;

        try {
            // While this call blocks, the uploader also writes the progress percentage into the
            // post job.
            String s = uploader.uploadPostJob(postJob);
            if (!sub.isUnsubscribed()) {
                sub.onNext(s);
            }
            sub.onCompleted();
        } catch (S3Uploader.UploadException e) {
            sub.onError(e);
        }
    }
}
