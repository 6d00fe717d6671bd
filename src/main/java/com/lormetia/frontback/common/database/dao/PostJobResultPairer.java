/*
 * Wraps each PutResult together with the PostJob captured at creation into a Pair, so
 * uploadPostJobFile's subscribers get both the write outcome and the job it refers to.
 */
package com.lormetia.frontback.common.database.dao;

import com.lormetia.frontback.common.database.entities.PostJob;

import rx.functions.Func1;

final class PostJobResultPairer implements Func1 {
    private final PostJob postJob;

    private PostJobResultPairer(PostJob postJob) {
        this.postJob = postJob;
    }

    public static Func1 create(PostJob postJob) {
        return new PostJobResultPairer(postJob);
    }

    @Override
    public Object call(Object putResultArg) {
        return new android.support.v4.util.Pair<>((com.pushtorefresh.storio.sqlite.operations.put.PutResult)putResultArg, postJob);
    }
}
