package com.lormetia.frontback.common.database.dao;

import com.lormetia.frontback.common.database.entities.PostJob;

import rx.Observable;
import rx.functions.Func1;

/**
 * This is the second step of uploadPostJobFile. The job takes the row id and its post takes the
 * negation, so row 12 gives post id -12. Any other result passes through unchanged.
 */
final class PostJobUploadMapper implements Func1 {
    private final PostJobStore store;
    private final PostJob postJob;

    private PostJobUploadMapper(PostJobStore store, PostJob postJob) {
        this.store = store;
        this.postJob = postJob;
    }

    public static Func1 create(PostJobStore store, PostJob postJob) {
        return new PostJobUploadMapper(store, postJob);
    }

    @Override
    public Object call(Object putResultArg) {
        com.f.a.c.b.e.f_2 result = (com.f.a.c.b.e.f_2)putResultArg;
        Observable observable;
        if (result.a()) {
            // On insert, the post takes the negated id of the new job row
            postJob.getPost().setId(-result.d());
            postJob.setId(result.d());
            postJob.setPost(postJob.getPost());
            observable = store.storIO.c().a(postJob).a().c();
        } else {
            observable = Observable.just(result);
        }
        return observable;
    }
}
