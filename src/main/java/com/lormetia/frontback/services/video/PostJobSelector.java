package com.lormetia.frontback.services.video;

import com.lormetia.frontback.common.database.entities.PostJob;

import rx.functions.Func1;

/**
 * Func1 that forwards the captured job and the argument to PostVideoProcessor.selectJob. The
 * argument is cast as it is in ObservableJoiner.
 */
final class PostJobSelector implements Func1 {
    private final PostJob job;

    private PostJobSelector(PostJob job) {
        this.job = job;
    }

    public static Func1 of(PostJob job) {
        return new PostJobSelector(job);
    }

    @Override
    public Object call(Object session) {
        return PostVideoProcessor.selectJob(this.job, (com.pushtorefresh.storio.sqlite.operations.put.PutResult) session);
    }
}
