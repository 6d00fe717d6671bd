/*
 * Uploads the non-blocking extra post jobs of a post job that are still PENDING, and cleans up
 * after each one. Each returned key triggers a save of the extra job entity, deletion of its local
 * file and deletion of the entity. The post job is emitted once, when all selected uploads are
 * done.
 */
package com.lormetia.frontback.services.video;

import com.lormetia.frontback.common.database.dao.ExtraPostJobDao;
import com.lormetia.frontback.common.database.entities.PostJob;
import com.lormetia.frontback.services.exception.PostJobException;
import com.lormetia.frontback.services.postjob.S3Uploader;

import rx.Observable;

public class NonBlockingExtraUploader {

    final S3Uploader remoteService;
    final ExtraPostJobDao extraPostJobDao;

    public NonBlockingExtraUploader(S3Uploader remoteService, ExtraPostJobDao extraPostJobDao) {
        this.remoteService = remoteService;
        this.extraPostJobDao = extraPostJobDao;
    }

    /**
     * Get the pending non-blocking extra post jobs from the job, upload them and delete them when they are done
     */
    public Observable<PostJob> uploadNonBlockingExtraPostJobs(final PostJob job) {
        return Observable.from(job.getExtraPostJobs())
                .flatMap(extraPostJob -> {
                    // Blocking or non-PENDING extra jobs map to an empty observable and are left
                    // untouched.
                    if (!extraPostJob.isBlocking() && extraPostJob.getState().equals("PENDING")) {
                        return Observable.just(extraPostJob)
                                .flatMap(remoteService::uploadExtraPostJobAsync)
                                .doOnNext(key -> {
                                    // The returned key is not stored on the entity. The file and
                                    // the entity are removed only after the save reports an
                                    // update; otherwise PostJobException fails the stream.
                                    if (!extraPostJobDao.putExtraPostJobBlocking(extraPostJob).wasUpdated()) {
                                        throw new PostJobException(job, "Updating ExtraPost failed");
                                    }
                                    extraPostJob.getFile().delete();
                                    extraPostJobDao.deleteExtraPostJobEntity(extraPostJob);
                                })
                                .map(key -> extraPostJob);
                    } else {
                        return Observable.empty();
                    }
                })
                .toList()
                .map(extraPostJobs -> job);
    }
}
