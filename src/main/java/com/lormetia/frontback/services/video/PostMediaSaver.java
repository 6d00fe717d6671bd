/*
 * Writes EXIF tags into the job's file, then optionally creates a share image, and emits the job
 * in either case.
 */
package com.lormetia.frontback.services.video;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.lormetia.frontback.common.database.entities.PostJob;
import com.lormetia.frontback.common.utils.ImageStore;

import rx.Observable;

public class PostMediaSaver {

    Context context;
    ImageStore mediaProcessor;

    public PostMediaSaver(Context context, ImageStore mediaProcessor) {
        this.context = context;
        this.mediaProcessor = mediaProcessor;
    }

    public Observable<PostJob> saveMediaLocally(PostJob job) {
        return mediaProcessor
                .writeExifTags(job.getFile(), job.getPost())
                .flatMap(file -> {
                    // The share image is created only when the job asks to be saved locally and
                    // write-storage permission is granted. Errors while creating it are swallowed
                    // so the job still proceeds, but errors from writing EXIF tags still fail the
                    // stream.
                    if (job.saveLocally() && android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        return mediaProcessor.createJobShareImage(job)
                                .map(savedFile -> job)
                                .onErrorReturn(err -> job);
                    } else {
                        return Observable.just(job);
                    }
                });
    }
}
