/*
 * flatMap step that runs after the bottom video export. It points the post job at the exported
 * file and saves the job. On success it deletes the old bottom clips and returns the MediaService
 * put for unit type 3. If the save did not update the row, it deletes the new export and throws
 * PostJobException, which flatMap delivers as onError.
 */
package com.lormetia.frontback.services.video;

import com.lormetia.frontback.common.database.entities.PostJob;
import com.lormetia.frontback.common.utils.FileUtils;
import com.lormetia.frontback.services.exception.PostJobException;

import java.io.File;

import rx.functions.Func1;

final class BottomVideoCallback implements Func1 {

    private final PostVideoProcessor processor;

    private final PostJob job;

    private BottomVideoCallback(PostVideoProcessor processor, PostJob job) {
        this.processor = processor;
        this.job = job;
    }

    public static Func1 create(PostVideoProcessor processor, PostJob job) {
        return new BottomVideoCallback(processor, job);
    }

    @Override
    public Object call(Object file) {
        File bottomFile = (File) file;
        // The old paths are read before the setter replaces them, so the clips they name can be
        // deleted after the job is saved.
        String[] videoPaths = job.getBottomVideoPaths();
        job.setBottom_video_path(bottomFile.getAbsolutePath(), true);
        if (!processor.jobRepository.putPostJob(job).wasNotUpdated()) {
            FileUtils.deleteFiles(videoPaths);
            return processor.mediaService.getMediaForJob(job, bottomFile.getAbsolutePath(), 3);
        }
        // Notify error
        FileUtils.deleteFile(bottomFile);
        throw new PostJobException(job, "PostJob wasn't updated");
    }
}
