package com.lormetia.frontback.services.video;

import com.lormetia.frontback.common.database.entities.PostJob;

import rx.functions.Func1;

/**
 * Func1 that returns the captured job whatever the argument, as the last map step of
 * PostVideoProcessor.process does.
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
        return this.job;
    }
}
