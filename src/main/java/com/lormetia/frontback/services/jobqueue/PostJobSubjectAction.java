/*
 * Action1 that publishes each received PostJob into a captured PublishSubject through the static
 * PostJobQueue.notifySubject, so it needs no queue instance. The argument must be a PostJob.
 */
package com.lormetia.frontback.services.jobqueue;

import com.lormetia.frontback.common.database.entities.PostJob;

import rx.functions.Action1;
import rx.subjects.PublishSubject;

final class PostJobSubjectAction implements Action1 {
    private final PublishSubject subject;

    private PostJobSubjectAction(PublishSubject subject) {
        this.subject = subject;
    }

    public static Action1 create(PublishSubject subject) {
        return new PostJobSubjectAction(subject);
    }

    @Override
    public void call(Object postJob) {
        PostJobQueue.notifySubject(subject, (PostJob) postJob);
    }
}
