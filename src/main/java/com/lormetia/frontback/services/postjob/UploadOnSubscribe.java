/*
 * Deferred wrapper around S3Uploader.uploadFile. The path, file and timestamp are captured at
 * creation. Each subscription performs one blocking upload, emits the returned key if the
 * subscriber is still attached, and then completes. An UploadException is routed to onError.
 */
package com.lormetia.frontback.services.postjob;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

final class UploadOnSubscribe implements Observable.OnSubscribe {

    private final S3Uploader uploader;

    private final String path;

    private final File file;

    private final long timestamp;

    private UploadOnSubscribe(S3Uploader uploader, String path, File file, long timestamp) {
        this.uploader = uploader;
        this.path = path;
        this.file = file;
        this.timestamp = timestamp;
    }

    public static Observable.OnSubscribe create(S3Uploader uploader, String path, File file, long timestamp) {
        return new UploadOnSubscribe(uploader, path, file, timestamp);
    }

    @Override
    public void call(Object subscriber) {
        Subscriber<? super String> sub = (Subscriber<? super String>) subscriber;

        try {
            // The path is used as the key prefix; the uploader adds the date from the timestamp
            // and the file name.
            String s = uploader.uploadFile(path, file, timestamp);
            if (!sub.isUnsubscribed()) {
                sub.onNext(s);
            }
            sub.onCompleted();
        } catch (S3Uploader.UploadException e) {
            sub.onError(e);
        }
    }
}
