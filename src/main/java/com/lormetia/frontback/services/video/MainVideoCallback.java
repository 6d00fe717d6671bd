/*
 * flatMap step that runs after the combined main video export. It stores the exported path on the
 * job with the flag true and saves the job. On success it deletes the previous clips and returns
 * the MediaService put for unit type 1. Otherwise it deletes the new export and throws
 * PostJobException, which reaches subscribers as onError.
 */
package com.lormetia.frontback.services.video;

import com.lormetia.frontback.common.database.entities.PostJob;
import com.lormetia.frontback.common.utils.FileUtils;
import com.lormetia.frontback.services.exception.PostJobException;

import java.io.File;

import rx.functions.Func1;

final class MainVideoCallback implements Func1 {

    private final PostVideoProcessor processor;

    private final PostJob job;

    private MainVideoCallback(PostVideoProcessor processor, PostJob job) {
        this.processor = processor;
        this.job = job;
    }

    public static Func1 create(PostVideoProcessor processor, PostJob job) {
        return new MainVideoCallback(processor, job);
    }

    @Override
    public Object call(Object file) {
        File exportedFile = (File) file;

        // Captured before the setter, so the clips replaced by the export can be deleted once the
        // save succeeds.
        String[] videoPaths = job.getVideoPaths();
        job.setVideo_path(exportedFile.getAbsolutePath(), true);
        if (!processor.jobRepository.putPostJob(job).wasNotUpdated()) {
            FileUtils.deleteFiles(videoPaths);
            return processor.mediaService.getMediaForJob(job, exportedFile.getAbsolutePath(), 1);
        }
        // Notify error
        FileUtils.deleteFile(exportedFile);
        throw new PostJobException(job, "PostJob wasn't updated");
    }
}
