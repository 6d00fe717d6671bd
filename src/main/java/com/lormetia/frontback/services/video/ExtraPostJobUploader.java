/*
 * Uploads the blocking extra post jobs of a post job that are still PENDING, and records each
 * result. uploadExtraPostJobs picks the candidates and sends each one through S3Uploader.
 * markExtraPostJobUploaded then stores the key on the extra job and, by type, writes a URL into
 * the post. It saves both, then deletes the extra job entity. The post job is emitted once, after
 * every selected upload has finished.
 */
package com.lormetia.frontback.services.video;

import android.content.Context;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.dao.ExtraPostJobDao;
import com.lormetia.frontback.common.database.dao.PostStore;
import com.lormetia.frontback.common.database.entities.ExtraPostJob;
import com.lormetia.frontback.common.database.entities.PostJob;
import com.lormetia.frontback.services.exception.PostJobException;
import com.lormetia.frontback.services.postjob.S3Uploader;

import rx.Observable;

public class ExtraPostJobUploader {

    final S3Uploader remoteService;
    private final ExtraPostJobDao extraPostJobDao;
    private final PostStore postDao;
    private final Context context;

    public ExtraPostJobUploader(Context context, S3Uploader remoteService, ExtraPostJobDao extraPostJobDao, PostStore postDao) {
        this.context = context;
        this.remoteService = remoteService;
        this.extraPostJobDao = extraPostJobDao;
        this.postDao = postDao;
    }

    /**
     * Upload the blocking extra post jobs that are still pending.
     *
     * @param job the job
     * @return the observable
     */
    public Observable<PostJob> uploadExtraPostJobs(final PostJob job) {

        // toList waits for every inner upload. When no extra job qualifies, it still emits an
        // empty list, so the job is emitted anyway. Any upload or marking error fails the whole
        // stream.
        return Observable.from(job.getExtraPostJobs())
                .flatMap(extraPostJob -> {
                    // Extra jobs that are non-blocking or not in state PENDING become an empty
                    // observable, so they never reach the uploader.
                    if (extraPostJob.isBlocking() && extraPostJob.getState().equals("PENDING")) {
                        return Observable.just(extraPostJob)
                                .flatMap(remoteService::uploadExtraPostJobAsync)
                                .doOnNext(key -> markExtraPostJobUploaded(job, extraPostJob, key))
                                .map(path -> extraPostJob);
                    } else {
                        return Observable.empty();
                    }
                })
                .toList()
                .map(extraPostJob -> job);
    }

    /**
     * Mark extra post job uploaded.
     */
    final void markExtraPostJobUploaded(PostJob job, ExtraPostJob extraPostJob, String key) {
        if (key == null) {
            throw new PostJobException(job, "Key is null");
        }

        extraPostJob.setAmazonId(key);
        extraPostJob.setState("COMPLETED");
        // Types 1, 2 and 3 set video_url, top_video_url and bottom_video_url to the assets API
        // string followed by the key. Any other type leaves the URLs unchanged, but the post is
        // still saved below.
        switch (extraPostJob.getType()) {
            case 1:
                job.getPost().setVideo_url(context.getString(R.string.frontback_assets_api) + key);
                break;
            case 2:
                job.getPost().setTop_video_url(context.getString(R.string.frontback_assets_api) + key);
                break;
            case 3:
                job.getPost().setBottom_video_url(context.getString(R.string.frontback_assets_api) + key);
                break;
        }

        // The post is saved before the extra job. Each save must report an update, or
        // PostJobException aborts before the entity is deleted.
        if (!postDao.putPost(job.getPost()).wasUpdated()) {
            throw new PostJobException(job, "Updating Post failed");
        }

        if (!extraPostJobDao.putExtraPostJobBlocking(extraPostJob).wasUpdated()) {
            throw new PostJobException(job, "Updating ExtraPost failed");
        }

        extraPostJobDao.deleteExtraPostJobEntity(extraPostJob);
    }

}
