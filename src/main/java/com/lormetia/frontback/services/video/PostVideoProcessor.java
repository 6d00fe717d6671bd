/*
 * Builds the Rx pipeline that exports a post job's raw clips into m4v files and records them.
 * process() decides which exports are pending from the job's paths and flags. It maps each export
 * through a Main, Top or Bottom callback, which saves the job and registers the media, and finally
 * emits the job itself. exportVideo defers the actual encoding to subscription time, and
 * encodeVideoFile drives a VideoTranscoder that writes into a MediaMuxer output.
 */
package com.lormetia.frontback.services.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaMuxer;
import android.os.Build;

import com.lormetia.frontback.capture.filter.FilterType;
import com.lormetia.frontback.capture.gl.recording.VideoTranscoder;
import com.lormetia.frontback.capture.toolbox.ToolboxAdjustments;
import com.lormetia.frontback.common.database.dao.PostJobStore;
import com.lormetia.frontback.common.database.entities.PostJob;
import com.lormetia.frontback.common.utils.FileUtils;
import com.lormetia.frontback.services.exception.PostJobException;
import com.lormetia.frontback.services.postjob.MediaService;
import com.pushtorefresh.storio.sqlite.operations.put.PutResult;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.exceptions.Exceptions;

/**
 * Responsible for processing videos from a given PostJob
 */
public class PostVideoProcessor {

    /**
     * Package-visible so the video callbacks can save the job and register its media.
     */
    final Context context;
    final PostJobStore jobRepository;
    final MediaService mediaService;

    private final com.google.gson.Gson gson;

    public PostVideoProcessor(Context context, PostJobStore jobRepository, MediaService mediaService,
                              com.google.gson.Gson gson) {
        this.context = context;
        this.jobRepository = jobRepository;
        this.mediaService = mediaService;
        this.gson = gson;
    }

    public Observable<PostJob> process(PostJob postJob) {
        // MediaMuxer exists only from API 18; below that level the job is returned untouched.
        if (Build.VERSION.SDK_INT >= 18) {
            Observable<PutResult> jobObservable = null;
            // Example: a job file abc.jpg yields abc, so the outputs are abc.m4v, abc-top.m4v or
            // abc-bottom.m4v. Every occurrence of .jpg in the name is removed.
            String filename = postJob.getFile().getName().replace(".jpg", "");

            // A pending main export takes precedence; when it runs, top and bottom are not
            // considered in this call. The main export keeps audio (withAudio true) and uses the
            // top filters, adjustments and sound flag.
            if (postJob.getVideoPaths() != null && !postJob.isVideo_treated()) {
                // need to create video from unit's path
                Observable<File> obs = exportVideo(postJob, postJob.getVideoPaths(), filename + ".m4v",
                        true,
                        postJob.getTopFilters(),
                        postJob.getTopAdjustments(gson),
                        postJob.doesTopHasSound());
                jobObservable = obs.flatMap(MainVideoCallback.create(this, postJob));
            } else {
                if (postJob.getTopVideoPaths() != null && !postJob.isTop_video_treated()) {
                    // need to create video from unit's path
                    Observable<File> obs = exportVideo(postJob,
                            postJob.getTopVideoPaths(),
                            filename + "-top.m4v",
                            false,
                            postJob.getTopFilters(),
                            postJob.getTopAdjustments(gson),
                            postJob.doesTopHasSound());

                    jobObservable = obs.flatMap(TopVideoCallback.create(this, postJob));
                }

                // The bottom export runs on its own if the top one is absent or already treated.
                if (postJob.getBottomVideoPaths() != null && !postJob.isBottom_video_treated()) {
                    // need to create video from unit's path
                    Observable<File> obs = exportVideo(postJob,
                            postJob.getBottomVideoPaths(),
                            filename + "-bottom.m4v",
                            false,
                            postJob.getBottomFilters(),
                            postJob.getBottomAdjustments(gson),
                            postJob.doesBottomHasSound());
                    Observable<PutResult> bottomObservable = obs.flatMap(BottomVideoCallback.create
                            (this, postJob));
                    if (jobObservable != null) {
                        // Run the bottom export once the top one has been stored
                        jobObservable = jobObservable.concatMap(result -> bottomObservable);
                    } else {
                        jobObservable = bottomObservable;
                    }
                }
            }

            if (jobObservable != null) {
                // Each final put result is turned back into the same job instance, which the
                // callbacks have already updated in place.
                return jobObservable.map(result -> postJob);
            }
        }
        // Did not process any video, return observable with the given PostJob
        return Observable.just(postJob);
    }

    @TargetApi(18)
    public Observable<File> exportVideo(PostJob postJob, String[] videos, String filename,
                                        boolean withAudio, List<FilterType> filters, ToolboxAdjustments
                                                adjustments,
                                        boolean hasSound) {
        // Deferred so that no file is created or encoded until subscription; each subscription
        // encodes again.
        return Observable.defer(() -> encodeVideoFile(postJob, filename, filters, adjustments, videos,
                withAudio, hasSound));
    }

    /**
     * Encodes the given videos into a file of the app's video directory, deleting that file on failure.
     */
    @TargetApi(18)
    private Observable<File> encodeVideoFile(PostJob postJob, String filename, List<FilterType> filters,
                                             ToolboxAdjustments adjustments, String[] videos, boolean withAudio,
                                             boolean hasSound) {
        VideoTranscoder encoder = null;
        MediaMuxer muxer = null;
        File file = null;
        try {
            // getExternalFilesDir returns null when external storage is unavailable, so the
            // internal files directory is used as the fallback.
            File directory = context.getExternalFilesDir("videos");
            if (directory == null) {
                directory = context.getFilesDir();
            }
            // mkdir creates only the last directory level.
            if (!directory.exists() && !directory.mkdir()) {
                throw new PostJobException(postJob, "Couldn't create directory : " + directory.getAbsolutePath());
            }
            file = new File(directory, filename);
            // An existing file with that name is reused rather than treated as an error.
            if (!file.exists() && !file.createNewFile()) {
                throw new PostJobException(postJob, "Couldn't create file : " + file.getAbsolutePath());
            }
            muxer = new MediaMuxer(file.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            encoder = new VideoTranscoder(muxer);
            // Effects and adjustments are set before prepare, and transcode runs after it. The
            // muxer is stopped only once transcoding returns, which finalizes the MPEG-4 output
            // before the file is emitted.
            encoder.setEffects(filters);
            encoder.setAdjustments(adjustments);
            encoder.prepare(videos, withAudio);
            encoder.transcode(hasSound);
            muxer.stop();
            return Observable.just(file);
        } catch (Throwable e) {
            timber.log.Timber.d(e);
            FileUtils.deleteFile(file);
            // propagate rethrows runtime errors unchanged and wraps checked ones, so defer hands
            // the failure to onError.
            throw Exceptions.propagate(e);
        } finally {
            // Release errors are swallowed so they do not mask the encoding result or its failure.
            if (encoder != null) {
                try {
                    encoder.release();
                } catch (Throwable ignored) {
                }
            }
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Throwable ignored) {
                }
            }
        }
    }

}
