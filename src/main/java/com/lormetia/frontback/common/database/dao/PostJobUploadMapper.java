/*
 * Used with flatMap after a PostJob is written. On a fresh insert it stores the new row id on the
 * job and its negation on the job's post, writes the job again and emits that second result.
 * Example: insertedId 42 gives job id 42 and post id -42.
 */
package com.lormetia.frontback.common.database.dao;

import com.lormetia.frontback.common.database.entities.PostJob;

import rx.Observable;
import rx.functions.Func1;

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
        com.pushtorefresh.storio.sqlite.operations.put.PutResult result = (com.pushtorefresh.storio.sqlite.operations.put.PutResult)putResultArg;
        Observable observable;
        if (result.wasInserted()) {
            // On insert, the post takes the negated id of the new job row
            postJob.getPost().setId(-result.insertedId());
            postJob.setId(result.insertedId());
            postJob.setPost(postJob.getPost());
            observable = store.storIO.put().object(postJob).prepare().asRxObservable();
        } else {
            // An update result is passed on as is, with no second write.
            observable = Observable.just(result);
        }
        return observable;
    }
}
