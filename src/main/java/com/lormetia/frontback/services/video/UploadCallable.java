/*
 * Captures the arguments for PostVideoProcessor.runExport in a Func0, so the export runs only when
 * call is invoked, not when of builds the object.
 */
package com.lormetia.frontback.services.video;

import com.lormetia.frontback.capture.toolbox.ToolboxAdjustments;
import com.lormetia.frontback.common.database.entities.PostJob;

import java.util.List;

import rx.functions.Func0;

final class UploadCallable implements Func0 {
    private final PostVideoProcessor uploader;
    private final PostJob job;
    private final String name;
    private final List extraPostJobs;
    private final ToolboxAdjustments toolbox;
    /**
     * The array reference is kept as given, not copied, so any later change to it by the caller is
     * seen at call time.
     */
    private final String[] paths;
    private final boolean firstFlag;
    private final boolean secondFlag;

    private UploadCallable(PostVideoProcessor uploader, PostJob job, String name, List extraPostJobs, ToolboxAdjustments toolbox, String[] paths, boolean firstFlag, boolean secondFlag) {
        this.uploader = uploader;
        this.job = job;
        this.name = name;
        this.extraPostJobs = extraPostJobs;
        this.toolbox = toolbox;
        this.paths = paths;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    /**
     * Instances come only from this factory, since the constructor is private.
     */
    public static Func0 of(PostVideoProcessor uploader, PostJob job, String name, List extraPostJobs, ToolboxAdjustments toolbox, String[] paths, boolean firstFlag, boolean secondFlag) {
        return new UploadCallable(uploader, job, name, extraPostJobs, toolbox, paths, firstFlag, secondFlag);
    }

    @Override
    public Object call() {
        // Each invocation runs runExport again with the same captured values and returns its
        // result untyped, as Object.
        return PostVideoProcessor.runExport(this.uploader, this.job, this.name, this.extraPostJobs, this.toolbox, this.paths, this.firstFlag, this.secondFlag);
    }
}
