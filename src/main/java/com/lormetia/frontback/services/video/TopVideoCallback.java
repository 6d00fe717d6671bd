/*
 * flatMap step that runs after the top video export. It stores the exported path on the job with
 * the flag true and saves the job. On success it deletes the previous top clips and returns the
 * MediaService put for unit type 2. Otherwise it deletes the new export and throws
 * PostJobException, which reaches subscribers as onError.
 */
package com.lormetia.frontback.services.video;

import com.lormetia.frontback.common.database.entities.PostJob;
import com.lormetia.frontback.common.utils.FileUtils;
import com.lormetia.frontback.services.exception.PostJobException;

import java.io.File;

import rx.functions.Func1;

final class TopVideoCallback implements Func1 {

    private final PostVideoProcessor processor;

    private final PostJob job;

    private TopVideoCallback(PostVideoProcessor processor, PostJob job) {
        this.processor = processor;
        this.job = job;
    }

    public static Func1 create(PostVideoProcessor processor, PostJob job) {
        return new TopVideoCallback(processor, job);
    }

    @Override
    public Object call(Object file) {
        File topFile = (File) file;
        // Read before the setter so the replaced clips can still be located and deleted after a
        // successful save.
        String[] videoPaths = job.getTopVideoPaths();
        job.setTop_video_path(topFile.getAbsolutePath(), true);
        if (!processor.jobRepository.putPostJob(job).wasNotUpdated()) {
            FileUtils.deleteFiles(videoPaths);
            return processor.mediaService.getMediaForJob(job, topFile.getAbsolutePath(), 2);
        }

        // Notify error
        FileUtils.deleteFile(topFile);
        throw new PostJobException(job, "PostJob wasn't updated");
    }
}
