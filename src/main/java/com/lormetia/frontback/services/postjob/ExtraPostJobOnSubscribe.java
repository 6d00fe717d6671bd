/*
 * Adapts the blocking S3Uploader.uploadExtraPostJob call to an RxJava 1 OnSubscribe. The upload
 * runs on the subscribing thread, emits the uploaded key once and then completes, or reports an
 * UploadException through onError.
 */
package com.lormetia.frontback.services.postjob;

import com.lormetia.frontback.common.database.entities.ExtraPostJob;

import rx.Observable;
import rx.Subscriber;

final class ExtraPostJobOnSubscribe implements Observable.OnSubscribe {

    private final S3Uploader uploader;

    private final ExtraPostJob extraPostJob;

    private ExtraPostJobOnSubscribe(S3Uploader uploader, ExtraPostJob extraPostJob) {
        this.uploader = uploader;
        this.extraPostJob = extraPostJob;
    }

    public static Observable.OnSubscribe create(S3Uploader uploader, ExtraPostJob extraPostJob) {
        return new ExtraPostJobOnSubscribe(uploader, extraPostJob);
    }

    @Override
    public void call(Object subscriber) {
        Subscriber<? super String> sub = (Subscriber<? super String>) subscriber;

        try {
            String s = uploader.uploadExtraPostJob(extraPostJob);
            // The key is dropped if the subscriber left during the blocking upload, but
            // onCompleted is still sent.
            if (!sub.isUnsubscribed()) {
                sub.onNext(s);
            }
            sub.onCompleted();
        } catch (S3Uploader.UploadException e) {
            sub.onError(e);
        }
    }
}
